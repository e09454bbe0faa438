/*
 * Writes each line to the Android error log under the fixed tag ErrorLogger.
 */
package com.evtanix.optimize;

import android.util.Log;

/** Records error lines of the app. */
public class ErrorLogger {
    public static void log(String line) {
        Log.e("ErrorLogger", line);
    }
}
