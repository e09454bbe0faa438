/*
 * Holds an immutable type and frame id plus a mutable parameter, which stays null until setParam,
 * or its alias setRequestPacket, is called.
 */
package com.evtanix.optimize;

/**
 * A navigation to a frame, with an optional parameter for the components of its page.
 */
public class Request {
    private final int type;

    private final int frameId;

    private RequestPacket param;

    public Request(int type, int frameId, byte flag) {
        this(type, frameId);
    }

    /**
     * Protected, so subclasses can build a request without the extra byte argument that the public
     * constructor takes.
     */
    protected Request(int type, int frameId) {
        this.type = type;
        this.frameId = frameId;
    }

    public int getType() {
        return type;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setParam(RequestPacket param) {
        this.param = param;
    }

    public void setRequestPacket(RequestPacket param) {
        setParam(param);
    }

    public RequestPacket getParam() {
        return param;
    }
}
