/*
 * A CheckBox that meets the SwitchButton interface: it keeps the listener passed to
 * setOnChangedListener, reports a text color of 0, and does nothing on clear and initTheme.
 */
package com.evtanix.android.component.caifu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.evtanix.optimize.OnChangedListener;
import com.evtanix.optimize.SwitchButton;

public class HXSwitchButtonGW extends CheckBox implements SwitchButton {
	private OnChangedListener onChangedListener;

	public HXSwitchButtonGW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getTextColor() {
		return 0;
	}

	@Override
	public void setOnChangedListener(OnChangedListener listener) {
		this.onChangedListener = listener;
	}

	@Override
	public void clear() {

	}
	
	@Override
	public void initTheme() {
	}
}
