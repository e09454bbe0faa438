/*
 * Timer task that logs a debug line and, only when the current app context is a ConnectedState,
 * asks LoginGuard to sync the self list.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

import java.util.TimerTask;

public class SelfListSyncTask extends TimerTask {
    final WeituoLogin login;

    public SelfListSyncTask(WeituoLogin login){
        this.login = login;
    }

    @Override
    public void run() {
        LogUtil.debug("WeituoLogin", "SelfListSyncManager");
        // An exception that escaped run would end the Timer's thread and cancel its later runs.
        try {
            if (AppContext.current() instanceof ConnectedState) {
                LoginGuard.getInstance().syncSelfList();
            }
        }
        catch (Exception e) {

        }
    }
}
