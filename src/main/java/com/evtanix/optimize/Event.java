/*
 * Carries the time the event was received; the setter is package-private, so only code in this
 * package can stamp that time.
 */
package com.evtanix.optimize;

/**
 * A reply of the server, delivered to the EventReceiver that sent the request.
 */
public abstract class Event {
    private long receiveTime;

    public long getReceiveTime() {
        return receiveTime;
    }

    void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }
}
