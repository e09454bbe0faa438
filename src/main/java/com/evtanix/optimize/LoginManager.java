/*
 * Eager singleton. The login type starts as USER and nothing here changes it. startSession stores
 * the user id and ignores extra, and reset clears the id again.
 */
package com.evtanix.optimize;

/** The user-login session: its login type and the user id it was started for. */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private LoginType loginType = LoginType.USER;

    private String userId;

    public static LoginManager getInstance() {
        return instance;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void reset() {
        userId = null;
    }

    public void startSession(String userId, Object extra) {
        this.userId = userId;
    }
}
