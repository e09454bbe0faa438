/*
 * Negative-button handler for LoginGuard's confirm dialog; its click runs no code of its own.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final LoginGuard owner;
    CancelClickListener(LoginGuard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
