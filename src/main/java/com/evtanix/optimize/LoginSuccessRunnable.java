/*
 * The credit flag is set before dispatching, so anything the opened page checks already sees the
 * credit login.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoHostCF;

/**
 * After the credit (融资融券) account's login: marks it made and opens the margin trading page.
 */
public class LoginSuccessRunnable implements Runnable {
    final WeituoHostCF host;

    public LoginSuccessRunnable(WeituoHostCF host) {
        this.host = host;
    }

    @Override
    public void run() {
        AppController.getPersonalCapitalHandler().setCreditLogin(true);
        AppController.dispatch(new RequestMessage(0, 2647));
    }
}
