/*
 * Two-way contract in which request sends and receive is called with each reply event.
 */
package com.evtanix.optimize;

/**
 * A component that sends requests and receives their replies under its instance id.
 */
public interface EventReceiver {
    void receive(Event event);

    void request();
}
