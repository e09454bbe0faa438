/*
 * Plain holder whose public fields the caller sets before the SDK is started.
 */
package com.evtanix.optimize;

/** What the account-opening SDK is started with. */
public class LoginInfo {
    public String channel;

    public String mobileNo;

    /** The app user's id and token, the SDK's login. */
    public String userId;

    public String userToken;

    public String nextActivityName;
}
