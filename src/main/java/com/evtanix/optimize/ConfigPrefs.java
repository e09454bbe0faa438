package com.evtanix.optimize;

/** The configuration preference files: the same store as SharedPrefs. */
public class ConfigPrefs extends SharedPrefs {
}
