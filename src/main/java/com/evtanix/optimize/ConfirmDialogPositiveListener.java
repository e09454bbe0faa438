/*
 * OK-button handler for the ConfirmDialogRunnable dialog. It dispatches a code-2642 request
 * message whose packet carries a code chosen from the owner's type, then dismisses the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class ConfirmDialogPositiveListener implements
        DialogInterface.OnClickListener{

    final ConfirmDialogRunnable owner;

    ConfirmDialogPositiveListener(ConfirmDialogRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        if (dialog != null) {
            RequestMessage requestMessage = new RequestMessage(
                    0,
                    2642);
            // Type 3073 puts 2642 in the packet; any other type, for example 3051, puts 2668.
            RequestPacket request = new RequestPacket(
                    5,
                    owner.type == 3073 ? 2642 : 2668);
            requestMessage.setParam(request);
            AppController.dispatch(requestMessage);
            dialog.dismiss();
        }
    }
}
