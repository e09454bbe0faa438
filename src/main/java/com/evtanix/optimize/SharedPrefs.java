/*
 * Every getter and setter opens its preferences file through one private helper. Reads take a
 * caller-given default, and getString uses null as its default. Writes go through a one-key edit
 * that is applied in the background. Nothing is cached between calls.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

/**
 * Named preference files of the app. A null context falls back to the application.
 */
public class SharedPrefs {
    /**
     * The fallback to the application instance lets callers that have no context still reach the
     * same private file by name.
     */
    private static SharedPreferences file(Context context, String name) {
        Context c = context != null ? context : HexinApplication.getInstance();
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return file(context, file).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // apply() returns at once and writes to disk later, so a read made right after already
        // sees the new value in memory.
        file(context, file).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key,
            boolean defaultValue) {
        return file(context, file).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        file(context, file).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        return file(context, file).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        file(context, file).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String file, String key) {
        file(context, file).edit().remove(key).apply();
    }
}
