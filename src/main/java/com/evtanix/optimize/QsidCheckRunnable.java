/*
 * Reads the qsid value from the runtime qs config and dispatches request 3068 when it equals
 * "320", otherwise 3200.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoHostCF;

public class QsidCheckRunnable implements Runnable{

    final WeituoHostCF host;

    public QsidCheckRunnable(WeituoHostCF host){
        this.host = host;
    }

    @Override
    public void run(){
        QsidParser qsidParser = new QsidParser(AppController.getRuntimeConfig().getQsConfig());
        String qsid = qsidParser.getValue("qsid");
        // Comparing from the literal's side means a missing (null) qsid also leads to 3200.
        if (!"320".equals(qsid)) {
            AppController.dispatch(new RequestMessage(0, 3200));
        }
        else {
            AppController.dispatch(new RequestMessage(0, 3068));
        }
    }
}
