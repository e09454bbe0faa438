package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** 买入 in the trade popup: closes it and trades the shown stock on the trade host's tab 2682. */
public class GGButtonBuyClickListener implements View.OnClickListener
{
	private final GGButton button;

	public GGButtonBuyClickListener(GGButton button)
	{
		this.button = button;
	}

	public void onClick(View view)
	{
		PopupWindow popup = GGButton.getTradePopup(button);
		if (popup != null)
		{
			popup.dismiss();
		}
		StockCodeParams stock = GGButton.getStockInfo(button);
		GGButton.sendFundFlowRequest(button, stock.stockCode, stock.stockName, 2682);
	}
}
