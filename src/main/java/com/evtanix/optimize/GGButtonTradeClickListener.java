/*
 * Base class for the buy, sell and withdraw buttons; subclasses only choose the page id they pass
 * to the protected constructor.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** A button of the trade popup: closes it and trades the shown stock on one trade host tab. */
public class GGButtonTradeClickListener implements View.OnClickListener {
    private final GGButton button;

    private final int pageId;

    protected GGButtonTradeClickListener(GGButton button, int pageId) {
        this.button = button;
        this.pageId = pageId;
    }

    public void onClick(View view) {
        PopupWindow popup = GGButton.getTradePopup(button);
        // The popup may already be gone; a null popup just skips the dismiss step.
        if (popup != null) {
            popup.dismiss();
        }
        // stock is used without a null check, so getStockInfo must return a value whenever a trade
        // button can be tapped.
        StockCodeParams stock = GGButton.getStockInfo(button);
        GGButton.sendTradeRequest(button, stock.stockCode, stock.stockName, pageId);
    }
}
