/*
 * OK-button handler for the AlertWithCancelRunnable dialog. It dispatches a request message with
 * code 3008 through AppController, then closes the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class AlertWithCancelPositiveListener implements
        DialogInterface.OnClickListener{

    final AlertWithCancelRunnable owner;

    AlertWithCancelPositiveListener(AlertWithCancelRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // A null dialog skips both the dispatch and the dismiss.
        if (dialog != null) {
            AppController.dispatch(new RequestMessage(0, 3008));

            dialog.dismiss();
        }
    }
}
