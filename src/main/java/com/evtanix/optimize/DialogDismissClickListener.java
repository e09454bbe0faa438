/*
 * View click handler that dismisses the dialog it was built with, so a plain button inside a
 * custom dialog can close it. A null dialog is ignored.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoHostCF;

public class DialogDismissClickListener implements View.OnClickListener{

    final WeituoHostCF host;
    final Dialog dialog;

    public DialogDismissClickListener(WeituoHostCF host, Dialog dialog){
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
