/*
 * Fixes the page id to 2642, the same value that TransferClickListener sets as the group; the
 * wealth argument is not kept.
 */
package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

/** 转入 of the bank-transfer dialog: the bank-to-securities transfer (2642). */
public class TransferInClickListener extends TransferClickListener {
    public TransferInClickListener(WeiTuoChichangPersonalCapitalCaiFuWealth wealth, Dialog dialog) {
        super(dialog, 2642);
    }
}
