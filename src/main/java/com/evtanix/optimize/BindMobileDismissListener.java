/*
 * Dismiss handler for the bind-mobile dialog. Whatever closed the dialog, it stores the int 1
 * under settings key 2016.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class BindMobileDismissListener implements DialogInterface.OnDismissListener{

    final BindMobileDialogRunnable owner;

    BindMobileDismissListener(BindMobileDialogRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        AppController.getSettings().putInt(
                2016, 1);
    }
}
