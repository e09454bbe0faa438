/*
 * An immutable Event: all four fields are fixed at construction and returned as given. getData
 * hands back the constructor's own array, not a copy, so a reader that changes it changes the data
 * for every other reader.
 */
package com.evtanix.optimize;

/**
 * A reply carrying bytes: its type (1 a login reply, 4 an account query), a result code and the
 * data, null when the request failed.
 */
public class ResponseMessage extends Event {
    private final int type;

    private final int code;

    private final byte[] data;

    private final int instanceId;

    public ResponseMessage(int type, int code, byte[] data, int instanceId) {
        this.type = type;
        this.code = code;
        this.data = data;
        this.instanceId = instanceId;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    public int getInstanceId() {
        return instanceId;
    }
}
