package com.evtanix.optimize;

import android.util.Log;

/** The app's log. */
public class LogUtil
{
	public static void logComponentShow(int frameId, int pageId, long receiveTime, int level,
			String tag)
	{
		Log.d(tag, "frame " + frameId + " page " + pageId + " shown "
				+ (System.currentTimeMillis() - receiveTime) + " ms after its reply");
	}

	public static void error(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
	}
}
