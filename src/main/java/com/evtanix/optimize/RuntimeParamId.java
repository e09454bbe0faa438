/*
 * An immutable wrapper around one int, so an id can travel as the Object value of a parameter.
 */
package com.evtanix.optimize;

/** A parameter that is only an id (type 30), such as 6813: refresh now. */
public class RuntimeParamId {
    private final int paramId;

    public RuntimeParamId(int paramId) {
        this.paramId = paramId;
    }

    public int getParamId() {
        return paramId;
    }
}
