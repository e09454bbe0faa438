/*
 * Stores each int under the decimal text of its number, so key 12 is saved as "12" in that file.
 */
package com.evtanix.optimize;

/** The app's settings by number, kept in the preference file "hexin_settings". */
public class Settings {
    static final String FILE = "hexin_settings";

    public void putInt(int key, int value) {
        SharedPrefs.putInt(null, FILE, String.valueOf(key), value);
    }
}
