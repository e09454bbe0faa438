/*
 * Content of the bind-mobile dialog. Its owner passes the Dialog in through setDialog, and both
 * buttons close it through dismiss. Bind first dispatches frame 3060 and then closes the dialog,
 * so the verification page is requested before the prompt goes away.
 */
package com.evtanix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The bind-mobile prompt of the trade login: cancel closes it, bind opens the phone
 * verification (3060) and closes it.
 */
public class BindMobile extends LinearLayout {
	private Dialog dialog;

	public BindMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_bind).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AppController.dispatch(new RequestMessage(0, 3060));
				dismiss();
			}
		});
	}

	private void dismiss() {
		// If no dialog was set, the buttons have nothing to close and do nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
