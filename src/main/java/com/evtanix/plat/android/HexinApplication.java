/*
 * Keeps a static handle to itself and sets up AppController when the process starts.
 */
package com.evtanix.plat.android;

import android.app.Application;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.WeituoInfoManager;

/**
 * The application: sets up the app's facade when the process starts.
 */
public class HexinApplication extends Application {
	private static HexinApplication instance;

	private String currentAccount;

	public static HexinApplication getInstance() {
		return instance;
	}

	/** The user account the app works for; null for the trade account's own. */
	public void setCurrentAccount(String account) {
		currentAccount = account;
	}

	/** Loads the trade login's saved branch and account record. */
	public void initTradeConfig() {
		// Only the first call builds the manager, and that build reads the saved record. Later
		// calls find the instance already present and reload nothing.
		WeituoInfoManager.getInstance(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line has run.
		instance = this;
		AppController.init(this);
	}
}
