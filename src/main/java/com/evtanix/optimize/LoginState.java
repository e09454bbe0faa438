/*
 * Holds no state; each call reads the handler from AppController at that moment.
 */
package com.evtanix.optimize;

/**
 * Another name of the trade-login state: getInstance() is AppController's PersonalCapitalHandler.
 */
public class LoginState {
    public static PersonalCapitalHandler getInstance() {
        return AppController.getPersonalCapitalHandler();
    }
}
