/*
 * Each subclass fixes a page id. A click dismisses the dialog, then dispatches a request for that
 * page in group 2642, with a packet built from 5 and the page. The constructor is protected, so
 * instances come from subclasses or from this package.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

/**
 * A button of the bank-transfer dialog: closes it and opens one page of the transfer group 2642,
 * as the transfer menu (3904) does.
 */
public class TransferClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private final int page;

    protected TransferClickListener(Dialog dialog, int page) {
        this.dialog = dialog;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        RequestMessage message = new RequestMessage(0, page);
        message.setGroupId(2642);
        message.setPacket(new RequestPacket(5, page));
        AppController.dispatch(message);
    }
}
