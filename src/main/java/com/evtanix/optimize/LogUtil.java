/*
 * Static wrappers over android.util.Log; the level argument of the two component methods does not
 * appear in the output.
 */
package com.evtanix.optimize;

import android.util.Log;

/** The app's log. */
public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** Records that a component was shown with the reply of a request. */
    public static void trackComponent(int frameId, int pageId, int instanceId, int level,
            String tag) {
        Log.d(tag, "frame " + frameId + " page " + pageId + " instance " + instanceId);
    }

    public static void logComponentShow(int frameId, int pageId, long receiveTime, int level,
            String tag) {
        // receiveTime must be in epoch milliseconds, like System.currentTimeMillis; for example, a
        // reply stamped 1000 ms earlier logs 1000 ms.
        Log.d(tag, "frame " + frameId + " page " + pageId + " shown "
                + (System.currentTimeMillis() - receiveTime) + " ms after its reply");
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
