/*
 * Single no-argument callback, run once the trade login has succeeded.
 */
package com.evtanix.optimize;

/** Told when the trade login has succeeded. */
public interface LoginListener {
    void onLogin();
}
