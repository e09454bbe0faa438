/*
 * The no-argument Handler constructor binds it to the looper of the creating thread, so messages
 * are handled there. Message 1 shows the host's relogin dialog for the Integer type in obj.
 * Message 2 hides the account layout and save-account checkbox. Any other code is ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoHostCF;

/**
 * Handler for the UI messages of a WeituoHostCF.
 * */
public class WeituoHostHandler extends Handler {

    final WeituoHostCF host;

    public WeituoHostHandler(WeituoHostCF host){
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // obj must be an Integer, as MenuItemClickListener sends with 3051; anything else
                // throws ClassCastException.
                int type = ((Integer) msg.obj).intValue();
                WeituoHostCF.showReloginDialogFor(host, type);
                break;
            }
            case 2: {
                // Each view is null-checked, so a host that lacks either view is left untouched.
                if (WeituoHostCF.getAccountLayout(host) != null) {
                    WeituoHostCF.getAccountLayout(host).setVisibility(View.GONE);
                }
                if (WeituoHostCF.getSaveAccountCheckBox(host) != null) {
                    WeituoHostCF.getSaveAccountCheckBox(host).setVisibility(View.GONE);
                }
                break;
            }
            // Shows the account layout and the save-account checkbox.
            case 3: {
                if (WeituoHostCF.getAccountLayout(host) != null) {
                    WeituoHostCF.getAccountLayout(host).setVisibility(View.VISIBLE);
                }
                if (WeituoHostCF.getSaveAccountCheckBox(host) != null) {
                    WeituoHostCF.getSaveAccountCheckBox(host).setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
