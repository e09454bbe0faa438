package com.evtanix.optimize;

import android.content.Context;

/** Writes single values into a named preferences file. */
public class SharedPreferenceHelper
{
	public static void saveValue(Context context, String file, String key, String value)
	{
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static void saveValue(Context context, String file, String key, int value)
	{
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
