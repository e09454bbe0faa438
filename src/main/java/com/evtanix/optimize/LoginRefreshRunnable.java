/*
 * Finds the header through Wealth.getPersonalCapital. When it exists, onForeground runs before
 * request, so the header is active before its figures are requested. When the header is null,
 * nothing happens.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.caifu.Wealth;
import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

/**
 * After a trade login: the wealth page's account header shows the login and asks for its figures.
 */
public class LoginRefreshRunnable implements Runnable {
    final Wealth wealth;

    public LoginRefreshRunnable(Wealth wealth) {
        this.wealth = wealth;
    }

    @Override
    public void run() {
        WeiTuoChichangPersonalCapitalCaiFuWealth personalCapital = Wealth.getPersonalCapital(wealth);
        if (personalCapital != null) {
            personalCapital.onForeground();
            personalCapital.request();
        }
    }
}
