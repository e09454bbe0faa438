/*
 * Only fixes the page id; dismissing the popup and sending the trade request happen in the base
 * class.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.GGButton;

/** 买入 in the trade popup: the trade host's tab 2682. */
public class GGButtonBuyClickListener extends GGButtonTradeClickListener {
    public GGButtonBuyClickListener(GGButton button) {
        super(button, 2682);
    }
}
