/*
 * Fixes the page id to 2668; the dialog and group handling come entirely from
 * TransferClickListener.
 */
package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

/** 查询 of the bank-transfer dialog: the transfer query (2668). */
public class TransferQueryClickListener extends TransferClickListener {
    public TransferQueryClickListener(WeiTuoChichangPersonalCapitalCaiFuWealth wealth, Dialog dialog) {
        super(dialog, 2668);
    }
}
