/*
 * A Request subclass whose constructor passes only the type and the frame id on to Request.
 */
package com.evtanix.optimize;

/**
 * A navigation to an order form or another page, with its parameter; the host opens it as any
 * other request.
 */
public class OrderRequestPacket extends Request {
    public OrderRequestPacket(int type, int frameId, byte flag, int arg) {
        super(type, frameId);
    }
}
