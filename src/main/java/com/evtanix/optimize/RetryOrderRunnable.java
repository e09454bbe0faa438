/*
 * Holds the bar so the action can run later, for example when posted with a delay, and calls
 * triggerSendOrder on that bar each time it runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeiTuoButtonBar;

/** The delayed no-login action of a login-gated tab. */
public class RetryOrderRunnable implements Runnable {
    private final WeiTuoButtonBar bar;

    public RetryOrderRunnable(WeiTuoButtonBar bar) {
        this.bar = bar;
    }

    public void run() {
        WeiTuoButtonBar.triggerSendOrder(bar);
    }
}
