/*
 * Cancel-button handler for the ConfirmDialogRunnable dialog. It dismisses the dialog when one is
 * given and dispatches nothing.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class ConfirmDialogNegativeListener implements
        DialogInterface.OnClickListener{

    final ConfirmDialogRunnable owner;

    ConfirmDialogNegativeListener(ConfirmDialogRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
