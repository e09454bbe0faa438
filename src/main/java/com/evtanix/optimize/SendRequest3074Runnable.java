/*
 * When run, dispatches a request message built from 1 and code 3074 through AppController, unlike
 * the 0 used by the other senders here.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

public class SendRequest3074Runnable implements Runnable{

    final WeituoLogin login;

    public SendRequest3074Runnable(WeituoLogin login){
        this.login = login;
    }

    @Override
    public void run() {
        AppController.dispatch(new RequestMessage(
                1, 3074));
    }
}
