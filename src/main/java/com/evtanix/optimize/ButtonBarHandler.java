/*
 * Binds to the main looper whatever thread builds it, so its messages are always handled on the
 * main thread.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.weituo.component.WeiTuoButtonBar;

/** The trade button bar's handler on the main thread (its delayed login retry). */
public class ButtonBarHandler extends Handler {
    public ButtonBarHandler(WeiTuoButtonBar bar) {
        super(Looper.getMainLooper());
    }
}
