/*
 * A single-method interface, so a lambda or a method reference can implement it.
 */
package com.evtanix.optimize;

/** Told when a row of a TouchInterceptor is dragged out sideways to remove it. */
public interface RemoveListener {
    void remove(int which);
}
