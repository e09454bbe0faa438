/*
 * Answers from AppController's state on every call instead of caching, so it follows the host's
 * Activity and the trade login as they change.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/** The running app: its shown Activity and its user account. */
public class AppSession {
    /**
     * Created with the session, and AppController keeps one session, so this one account object
     * lasts the whole process.
     */
    private final UserAccount account = new UserAccount();

    /** The host's Activity, or null before it is built. */
    public Activity getActivity() {
        UiManager ui = AppController.getUiManager();
        return ui != null ? ui.getActivity() : null;
    }

    /** The Activity when there is one, else the application. */
    public Context getContext() {
        Activity activity = getActivity();
        // Falling back to the application lets callers get a Context before the host Activity
        // exists.
        return activity != null ? activity : HexinApplication.getInstance();
    }

    /** Whether the trade login has been made (the PersonalCapitalHandler's state). */
    public boolean isLogin() {
        return AppController.getPersonalCapitalHandler().isLoggedIn();
    }

    public UserAccount getAccount() {
        return account;
    }
}
