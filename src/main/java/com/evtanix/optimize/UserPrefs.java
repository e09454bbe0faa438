package com.evtanix.optimize;

/** The user's preference files: the same store as SharedPrefs. */
public class UserPrefs extends SharedPrefs {
}
