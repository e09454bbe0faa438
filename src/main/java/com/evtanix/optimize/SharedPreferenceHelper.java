/*
 * Two saveValue overloads pass a string or an int straight through to SharedPrefs, so each write
 * goes into the named file and is applied in the background.
 */
package com.evtanix.optimize;

import android.content.Context;

/** Writes single values into a named preferences file. */
public class SharedPreferenceHelper {
    public static void saveValue(Context context, String file, String key, String value) {
        SharedPrefs.putString(context, file, key, value);
    }

    public static void saveValue(Context context, String file, String key, int value) {
        SharedPrefs.putInt(context, file, key, value);
    }
}
