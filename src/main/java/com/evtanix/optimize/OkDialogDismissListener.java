/*
 * Keeps the owner and the dialog; a tap dismisses the dialog, and a null dialog makes the tap do
 * nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

/** Closes the message dialog of a MessageDialogRunnable. */
class OkDialogDismissListener implements View.OnClickListener {
    final MessageDialogRunnable owner;

    final Dialog dialog;

    OkDialogDismissListener(MessageDialogRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
