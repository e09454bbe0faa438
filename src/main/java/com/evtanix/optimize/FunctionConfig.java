/*
 * Reads each switch through SharedPrefs.getInt, passing a null context, the fixed file name and
 * the caller's default value.
 */
package com.evtanix.optimize;

/**
 * The broker's feature switches by name, kept in the preference file "hexin_config"; 10000 is a
 * switch's "on" setting.
 */
public class FunctionConfig {
    static final String FILE = "hexin_config";

    public int getInt(String key, int defaultValue) {
        return SharedPrefs.getInt(null, FILE, key, defaultValue);
    }
}
