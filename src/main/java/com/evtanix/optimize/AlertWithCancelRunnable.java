/*
 * Builds and shows a two-button alert on the host's context, using the host's relogin message as
 * the title and its relogin detail as the body. OK goes to AlertWithCancelPositiveListener, which
 * dispatches code 3008. Cancel goes to AlertWithCancelNegativeListener, which only dismisses.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHostCF;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class AlertWithCancelRunnable implements Runnable{

    /**
     * Supplies the context and the dialog text; each button listener gets this runnable as its
     * owner.
     */
    final WeituoHostCF host;

    public AlertWithCancelRunnable(WeituoHostCF host){
        this.host = host;
    }

    @Override
    public void run(){
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        builder.setTitle(WeituoHostCF.getReloginMessage(host));
        builder.setMessage(WeituoHostCF.getReloginDetail(host));
        builder.setPositiveButton(host.getContext().getResources()
                .getString(R.string.button_ok),
                new AlertWithCancelPositiveListener(this));
        builder.setNegativeButton(host.getContext().getResources().getString(
                R.string.button_cancel),
                new AlertWithCancelNegativeListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
