/*
 * Only fixes the page id; dismissing the popup and sending the trade request happen in the base
 * class.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.GGButton;

/** 撤单 in the trade popup: the trade host's tab 2604. */
public class GGButtonWithdrawClickListener extends GGButtonTradeClickListener {
    public GGButtonWithdrawClickListener(GGButton button) {
        super(button, 2604);
    }
}
