/*
 * An eager singleton that holds no state of its own. Each call reads or changes the
 * PersonalCapitalHandler that AppController returns at that moment. reset first calls logout, then
 * also clears the user id and the login data kept for relogin.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * The trade session as the broker menu sees it: the one trade-login state of
 * PersonalCapitalHandler.
 */
public class TradeSession {
    private static final TradeSession instance = new TradeSession();

    public static TradeSession getInstance() {
        return instance;
    }

    private static PersonalCapitalHandler state() {
        return AppController.getPersonalCapitalHandler();
    }

    public boolean isLoggedIn() {
        return state().isLoggedIn();
    }

    /** Opens the trade login when the session is not logged in. */
    public void connect(boolean showLogin, Context context) {
        if (showLogin && !isLoggedIn()) {
            // Nothing is sent when showLogin is false or the session is already logged in.
            AppController.dispatch(new RequestMessage(0, 2602));
        }
    }

    public void logout() {
        // Both the normal and the credit login flags are cleared, so neither kind of login stays
        // set.
        state().setLoggedIn(false);
        state().setCreditLogin(false);
    }

    /** Asks the shown page for its data again. */
    public void refresh() {
        PageBase page = AppController.getCurrentPage();
        if (page != null) {
            page.request();
        }
    }

    /** Ends the session: logged out, and no login kept for an automatic relogin. */
    public void reset() {
        logout();
        state().setUserId(null);
        AutoReloginManager manager = AutoReloginManager.getInstance(AppController.getContext());
        manager.setLoginInfo(null);
        manager.setLastActiveTime(0);
    }
}
