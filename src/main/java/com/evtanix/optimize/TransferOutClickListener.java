/*
 * Fixes the page id to 2643 inside group 2642, so its request differs from 转入 only in the page and
 * the packet.
 */
package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

/** 转出 of the bank-transfer dialog: the securities-to-bank transfer (2643). */
public class TransferOutClickListener extends TransferClickListener {
    public TransferOutClickListener(WeiTuoChichangPersonalCapitalCaiFuWealth wealth, Dialog dialog) {
        super(dialog, 2643);
    }
}
