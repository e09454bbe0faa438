/*
 * Shows an alert with the host's relogin message and detail and a single OK button, whose
 * SingleButtonDialogListener only dismisses. Unlike the other alert runnables, it has no cancel
 * button and dispatches no request.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHostCF;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class SingleButtonDialogRunnable implements Runnable{

    final WeituoHostCF host;

    public SingleButtonDialogRunnable(WeituoHostCF host){
        this.host = host;
    }

    @Override
    public void run(){
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        builder.setTitle(WeituoHostCF.getReloginMessage(host));
        builder.setMessage(WeituoHostCF.getReloginDetail(host));
        builder.setPositiveButton(host.getContext().getResources()
                .getString(R.string.button_ok),
                new SingleButtonDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
