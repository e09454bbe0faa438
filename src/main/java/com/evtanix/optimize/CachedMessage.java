/*
 * A plain holder with no checks: key and data may be null, and getType always gives TYPE_REPLY.
 */
package com.evtanix.optimize;

/**
 * A reply kept in MessageCache under the account it was received for.
 */
public class CachedMessage {
    /** Kind of entry, the slot MessageCache.get reads: 1 a reply, 2 personal capital. */
    static final int TYPE_REPLY = 1;

    private String key;

    private Event data;

    int getType() {
        return TYPE_REPLY;
    }

    public void setKey(String key) {
        this.key = key;
    }

    String getKey() {
        return key;
    }

    public void setData(Event data) {
        this.data = data;
    }

    public Event getData() {
        return data;
    }
}
