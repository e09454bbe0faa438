/*
 * Gives CachedMessage type 2 through getType and stores the account as the message key through
 * setAccount.
 */
package com.evtanix.optimize;

/**
 * The cached capital reply of the holdings frame (2605) of one trade account.
 */
public class PersonalCapitalMessage extends CachedMessage {
    static final int TYPE_PERSONAL_CAPITAL = 2;

    @Override
    int getType() {
        return TYPE_PERSONAL_CAPITAL;
    }

    /** The account the reply belongs to (another name of setKey). */
    public void setAccount(String account) {
        setKey(account);
    }
}
