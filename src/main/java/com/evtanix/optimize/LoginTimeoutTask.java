/*
 * Fires when a login reply takes too long: reports status 3 through AppController, then clears the
 * owner's pending timeout.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask {
    final WeituoLoginManager owner;
    LoginTimeoutTask(WeituoLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppController.notifyStatus(3, -1);
        owner.cancelTimeout();
    }
}
