/*
 * Single callback that receives the start position and the final position when a drag ends.
 */
package com.evtanix.optimize;

/** Told when a dragged row of a TouchInterceptor is released at a new position. */
public interface DropListener {
    void drop(int from, int to);
}
