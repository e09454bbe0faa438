/*
 * Thin Request subclass that only forwards its type and frame id to the Request constructor.
 */
package com.evtanix.optimize;

/**
 * An action a dialog runs on confirm: a navigation, run through AppController.dispatch.
 */
public class DialogCallback extends Request {
    public DialogCallback(int type, int frameId) {
        super(type, frameId);
    }
}
