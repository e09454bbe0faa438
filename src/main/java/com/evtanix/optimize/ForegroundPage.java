/*
 * Adds nothing to PageBase; it only forwards the frame id and the view.
 */
package com.evtanix.optimize;

import android.view.View;

/**
 * A page that the host shows in its content area.
 */
public class ForegroundPage extends PageBase {
    public ForegroundPage(int frameId, View view) {
        super(frameId, view);
    }
}
