/*
 * Single callback that receives the source position and the current target position during a drag.
 */
package com.evtanix.optimize;

/** Told while a row of a TouchInterceptor is dragged over another position. */
public interface DragListener {
    void drag(int from, int to);
}
