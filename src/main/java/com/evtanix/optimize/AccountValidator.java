/*
 * Rejects only null and the empty string, so an id made of spaces still passes as valid.
 */
package com.evtanix.optimize;

/** Accepts an account id that is set. */
public class AccountValidator {
    public boolean isValid(String accountId) {
        return !ColorUtil.isEmpty(accountId);
    }
}
