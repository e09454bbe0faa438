package com.evtanix.plat.android;

import android.app.Application;

import com.evtanix.optimize.AppController;

/**
 * The application: sets up the app's facade when the process starts.
 */
public class HexinApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		AppController.init(this);
	}
}
