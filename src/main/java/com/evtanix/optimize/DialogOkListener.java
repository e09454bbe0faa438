/*
 * Confirms the holdings-list dialog by dismissing it first. It then asks PersonalCapitalHandler
 * for the login state and dispatches the login request only when nobody is logged in. The list
 * passed to the constructor is not kept.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/**
 * OK of the holdings list's dialog: closes it; without a trade login it opens the login (2602).
 */
public class DialogOkListener implements DialogInterface.OnClickListener {
    public DialogOkListener(WeiTuoChicangStockList list) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!AppController.getPersonalCapitalHandler().isLoggedIn()) {
            AppController.dispatch(new RequestMessage(0, 2602));
        }
    }
}
