/*
 * Delayed task from WeituoLoginManager: logs, then calls LoginGuard.onLaunchDone only when
 * AppContext's instance is a ConnectedState; any exception is swallowed.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

class SelfSyncTask extends TimerTask {
    final WeituoLoginManager owner;

    SelfSyncTask(WeituoLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtil.info("WeituoLogin", "SelfListSyncManager");
        try {
            if (AppContext.getInstance() instanceof ConnectedState) {
                LoginGuard.getInstance().onLaunchDone();
            }
        } catch (Exception e) {
        }
    }
}
