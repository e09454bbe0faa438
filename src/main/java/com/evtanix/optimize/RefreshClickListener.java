/*
 * Drops any click that comes less than 1000 ms after the last accepted one. For example, after a
 * click accepted at t=5000, a click at 5400 is ignored and one at 6000 is accepted.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

/**
 * The holdings page's refresh button: asks again for the capital and the holdings, at most once
 * a second.
 */
public class RefreshClickListener implements View.OnClickListener {
    private final WeiTuoChicangPage page;

    public RefreshClickListener(WeiTuoChicangPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - WeiTuoChicangPage.getRefreshTime(page) < 1000) {
            return;
        }
        // The time is stored before the two requests go out, so a click made while they are under
        // way is also throttled.
        WeiTuoChicangPage.setRefreshTime(page, now);
        WeiTuoChicangPage.getPersonalCapital(page).request();
        WeiTuoChicangPage.getStockList(page).requestByRefresh();
    }
}
