/*
 * Only fixes the page id; dismissing the popup and sending the trade request happen in the base
 * class.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.GGButton;

/** 卖出 in the trade popup: the trade host's tab 2683. */
public class GGButtonSaleClickListener extends GGButtonTradeClickListener {
    public GGButtonSaleClickListener(GGButton button) {
        super(button, 2683);
    }
}
