package com.evtanix.optimize;

/**
 * The broker's feature switches (10000 = on), kept in the preference file "hexin_config".
 */
public class Config
{
	static final String FILE = "hexin_config";

	public int getInt(String key, int defaultValue)
	{
		return SharedPrefs.getInt(null, FILE, key, defaultValue);
	}
}
