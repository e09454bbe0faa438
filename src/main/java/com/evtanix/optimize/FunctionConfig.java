package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's function switches (file "function_config"), by name; 10000 is a switch's default
 * setting.
 */
public class FunctionConfig
{
	private final SharedPreferences values;

	public FunctionConfig(Context context)
	{
		values = context.getSharedPreferences("function_config", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defaultValue)
	{
		return values.getInt(key, defaultValue);
	}
}
