/*
 * Title bar whose back button runs a BackAction(1) through AppController when tapped.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.optimize.BackAction;
import com.evtanix.optimize.AppController;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class PageNavititle extends LinearLayout implements View.OnClickListener
{
	private Button backButton;

	public PageNavititle(Context context)
	{
		super(context);
	}

	public PageNavititle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onClick(View view)
	{

		if (view == backButton)
		{
			AppController.executeAction(new BackAction(1));
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The layout must contain btnBack, because onClick recognises the tap by comparing the
		// view against this stored instance.
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
	}
}
