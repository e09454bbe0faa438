/*
 * Creates the page host, registers it with AppController, opens the first tab, and asks the host
 * to clear its pages before the Activity is destroyed.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.UiManager;

/**
 * The launcher Activity: builds the page host and shows the first tab.
 */
public class Hexin extends Activity {
	private UiManager uiManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiManager = new UiManager(this);
		AppController.setUiManager(uiManager);
		uiManager.showTab(UiManager.TAB_FRAMES[0]);
	}

	@Override
	protected void onDestroy() {
		uiManager.clear();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first goes to the page host. The Activity finishes only when the host reports that
		// it had nothing to go back to.
		if (!uiManager.back()) {
			super.onBackPressed();
		}
	}
}
