/*
 * Eager singleton whose two flags are plain public fields; both start false and callers set them
 * directly.
 */
package com.evtanix.optimize;

/** Whether the pages must refresh after a restarted login. */
public class EndState {
    private static final EndState instance = new EndState();

    public boolean needRefresh;

    public boolean refreshed;

    public static EndState getInstance() {
        return instance;
    }
}
