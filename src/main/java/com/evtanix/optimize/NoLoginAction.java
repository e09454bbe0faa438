/*
 * Fixes the frame id; the flag and animated arguments are discarded.
 */
package com.evtanix.optimize;

/**
 * The action for a user who is not logged in: opens the trade-login page (2602).
 */
public class NoLoginAction extends DialogCallback {
    public NoLoginAction(int type, int flag, boolean animated) {
        super(type, 2602);
    }
}
