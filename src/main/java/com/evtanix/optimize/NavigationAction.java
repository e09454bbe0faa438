/*
 * Immutable wrapper around one action type; BACK is the only named value.
 */
package com.evtanix.optimize;

/** A move in the back stack; type 1 goes back one page. */
public class NavigationAction {
    public static final int BACK = 1;

    private final int type;

    public NavigationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
