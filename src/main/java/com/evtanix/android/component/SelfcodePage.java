/*
 * Wires the self-stock table to the rest of the page. Taps on the header row go to the table
 * itself, and the table reports column switches back through titleChange, which relabels the
 * change column. The title bar's right-hand button dispatches a request for page 2228.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleChangeListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The self-stock page (frame 2201): the table under its header, whose tap switches the table's
 * columns, and the title's 编辑 button, which opens the edit page 2228.
 */
public class SelfcodePage extends LinearLayout implements ComponentContainerListener,
		TitleChangeListener {
	private TextView changeHeader;

	public SelfcodePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		SelfcodeTable table = (SelfcodeTable) findViewById(R.id.selfcode_table);
		changeHeader = (TextView) findViewById(R.id.selfcode_header_change);
		// The table, not this page, is the header's OnClickListener, so the table decides what a
		// tap switches.
		findViewById(R.id.selfcode_header).setOnClickListener(table);
		table.setTitleChangeListener(this);
	}

	public void titleChange(boolean alternateMode, int index) {
		// Only alternateMode picks the label; index is not used here.
		changeHeader.setText(alternateMode ? R.string.column_change : R.string.column_change_percent);
	}

	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		// A new TitleStruct with a fresh button is made on each call.
		titleStruct.setRightView(TitleButtonFactory.createTextButton(getContext(),
				getContext().getString(R.string.selfcode_edit), 1, new OnClickListener() {
					public void onClick(View v) {
						AppController.dispatch(new RequestMessage(0, 2228));
					}
				}));
		return titleStruct;
	}

	public boolean getBottomVisiable() {
		return true;
	}

	public void onComponentContainerForeground() {
	}

	public void onComponentContainerBackground() {
	}

	public void onComponentContainerRemove() {
	}

	/**
	 * Returning false reports the menu item as not handled.
	 */
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
}
