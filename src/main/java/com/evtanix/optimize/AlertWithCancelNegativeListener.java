/*
 * Cancel-button handler for the dialog built by AlertWithCancelRunnable. It closes a non-null
 * dialog and sends no request.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class AlertWithCancelNegativeListener implements
        DialogInterface.OnClickListener{

    final AlertWithCancelRunnable owner;

    AlertWithCancelNegativeListener(AlertWithCancelRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
