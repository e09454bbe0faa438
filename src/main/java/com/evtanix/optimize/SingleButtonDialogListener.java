/*
 * Sole OK-button handler for the SingleButtonDialogRunnable alert. It dismisses a non-null dialog
 * and sends nothing.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class SingleButtonDialogListener implements DialogInterface.OnClickListener{

    final SingleButtonDialogRunnable owner;

    SingleButtonDialogListener(SingleButtonDialogRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
