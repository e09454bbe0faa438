/*
 * When run, dispatches a request message built from 0 and code 3010 through AppController.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoHostCF;

public class SendRequest3010Runnable implements Runnable{

    final WeituoHostCF host;

    public SendRequest3010Runnable(WeituoHostCF host){
        this.host = host;
    }

    @Override
    public void run(){
        AppController.dispatch(new RequestMessage(0,
                3010));
    }
}
