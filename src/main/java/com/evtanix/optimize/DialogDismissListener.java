/*
 * Dismiss callback that keeps no state: the constructor stores nothing from the list and onDismiss
 * has no body, so dismissing runs no code.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/** Dismiss hook of the holdings list's dialog: nothing is left to undo. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public DialogDismissListener(WeiTuoChicangStockList list) {
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
