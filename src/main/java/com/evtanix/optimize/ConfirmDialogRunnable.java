/*
 * Shows a two-button alert with the host's relogin message and detail. OK runs
 * ConfirmDialogPositiveListener, which reads type to pick the request code. Cancel runs
 * ConfirmDialogNegativeListener, which only dismisses.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHostCF;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class ConfirmDialogRunnable implements Runnable{

    final WeituoHostCF host;
    /**
     * Read by the positive listener: 3073 selects code 2642, and anything else selects 2668.
     */
    final int type;

    public ConfirmDialogRunnable(WeituoHostCF host, int type){
        this.host = host;
        this.type = type;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        builder.setTitle(WeituoHostCF.getReloginMessage(host));
        builder.setMessage(WeituoHostCF.getReloginDetail(host));
        builder.setPositiveButton(host.getContext().getResources()
                .getString(R.string.button_ok),
                new ConfirmDialogPositiveListener(this));
        builder.setNegativeButton(host.getContext().getResources()
                .getString(R.string.button_cancel),
                new ConfirmDialogNegativeListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
