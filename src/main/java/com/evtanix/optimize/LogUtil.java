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
}
