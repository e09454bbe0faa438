package com.evtanix.optimize;

import android.content.DialogInterface;

/**
 * Positive-button handler for LoginGuard's confirm dialog: a click hands the stored callback to
 * AppController.dispatch, so the action runs only after the user confirms.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final LoginGuard owner;
    final DialogCallback callback;
    ConfirmClickListener(LoginGuard owner, DialogCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppController.dispatch(callback);
    }
}
