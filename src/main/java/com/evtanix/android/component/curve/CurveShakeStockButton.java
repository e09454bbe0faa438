/*
 * A TextView that implements the click and stock-change listener interfaces with empty handlers.
 * It ignores name, market-code and click events, reports itself as not multiable and returns null
 * for the user license.
 */
package com.evtanix.android.component.curve;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanix.optimize.StockChangeListener;

public class CurveShakeStockButton extends TextView implements View.OnClickListener, StockChangeListener {
	public CurveShakeStockButton(Context context) {
		super(context);
	}

	@Override
	public boolean isMultiable() {
		return false;
	}

	@Override
	public void onNameChanged(String name, String code) {
	}

	@Override
	public void onSidChanged(String market, String code) {
	}

	@Override
	public String getUserLicense() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}
}
