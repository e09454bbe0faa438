/*
 * Immutable: every field is final and set once in the constructor, and the owner argument is not
 * stored.
 */
package com.evtanix.optimize;

/**
 * The parameters of the last trade login, kept by AutoReloginManager for keep-alive and
 * re-login. The login's names and the keep-alive's names are the same slots.
 */
public class LoginParams {
    public final String account, password, verifyCode, yybIndex, accountTypeIndex,
            dynamicPassword, yybInfo, phoneInfo, extraInfo;

    public final String userId, token, deviceId, version, platform, mdn, imsi, dyn0, dyn1;

    public LoginParams(AutoReloginManager owner, String account, String password,
            String verifyCode, String yybIndex, String accountTypeIndex, String dynamicPassword,
            String yybInfo, String phoneInfo, String extraInfo) {
        // Each chained assignment fills a login slot and its keep-alive alias with the same value.
        // For example, account and userId both hold the account string, and password and token
        // both hold the password.
        this.account = userId = account;
        this.password = token = password;
        this.verifyCode = deviceId = verifyCode;
        this.yybIndex = version = yybIndex;
        this.accountTypeIndex = platform = accountTypeIndex;
        this.dynamicPassword = mdn = dynamicPassword;
        this.yybInfo = imsi = yybInfo;
        this.phoneInfo = dyn0 = phoneInfo;
        this.extraInfo = dyn1 = extraInfo;
    }
}
