/*
 * Holds a login state number and reads the account id from the app's account info.
 */
package com.evtanix.optimize;

/** The session's user account and its login state (6 = logged in). */
public class UserAccount {
    private int state;

    public String getAccountId() {
        return AppController.getAccountInfo().getUserName();
    }

    public void setState(int state) {
        this.state = state;
    }
}
