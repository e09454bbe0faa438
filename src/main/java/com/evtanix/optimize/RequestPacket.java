/*
 * Carries a type and a value unchanged into a RuntimeParamHolder. The updated flag is the only
 * mutable state, and it only goes from false to true, since nothing here clears it.
 */
package com.evtanix.optimize;

/**
 * The parameter attached to a navigation; the target page receives it as a RuntimeParamHolder of
 * the same type and value.
 */
public class RequestPacket {
    private final int type;

    private final Object value;

    private boolean updated;

    public RequestPacket(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /** Marks the parameter as new, so a page that is already shown takes it again. */
    public void markUpdate() {
        updated = true;
    }

    public void prepare() {
        markUpdate();
    }

    public boolean isUpdated() {
        return updated;
    }

    /**
     * Builds a new holder on every call, sharing the same value object; the updated flag is not
     * carried over.
     */
    public RuntimeParamHolder toHolder() {
        return new RuntimeParamHolder(type, value);
    }
}
