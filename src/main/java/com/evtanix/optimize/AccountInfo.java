/*
 * Reads and writes account fields in the preference file FILE through SharedPrefs, always passing
 * a null context. Each getter reads the stored value afresh, so nothing is cached in this object.
 * needsLogin is the exception: it asks the personal capital handler for the trade login state.
 */
package com.evtanix.optimize;

/**
 * The app user's account, kept in the preference file "user_account" (written by the user
 * login): user name, guest flag, bound mobile, and the trade account last logged in with.
 */
public class AccountInfo {
    static final String FILE = "user_account";

    public boolean isGuest() {
        // Returns false when the flag has never been stored.
        return SharedPrefs.getBoolean(null, FILE, "guest", false);
    }

    /** A temporary account is the guest account. */
    public boolean isTemporary() {
        return isGuest();
    }

    /** The user's password, kept by the user login; null when none was kept. */
    public String getPassword() {
        return SharedPrefs.getString(null, FILE, "password");
    }

    public String getUserName() {
        return SharedPrefs.getString(null, FILE, "user_name");
    }

    public String getBoundMobile() {
        return SharedPrefs.getString(null, FILE, "bound_mobile");
    }

    public void setBoundMobile(String mobile) {
        SharedPrefs.putString(null, FILE, "bound_mobile", mobile);
    }

    /** The mobile the account is bound to. */
    public String getMobile() {
        return getBoundMobile();
    }

    /** Whether the trade login is still to be made. */
    public boolean needsLogin() {
        // Unlike the other members, this does not read FILE.
        return !AppController.getPersonalCapitalHandler().isLoggedIn();
    }

    public String getAccount() {
        // The trade account that WeituoLogin stores before each login attempt and before the
        // reserved-information dialog.
        return SharedPrefs.getString(null, FILE, "account");
    }

    public void setAccount(String account) {
        SharedPrefs.putString(null, FILE, "account", account);
    }
}
