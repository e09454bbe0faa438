package com.evtanix.optimize;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** 卖出 in the trade popup: closes it and trades the shown stock on the trade host's tab 2683. */
public class GGButtonSaleClickListener implements View.OnClickListener
{
	private final GGButton button;

	public GGButtonSaleClickListener(GGButton button)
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
		GGButton.sendFundFlowRequest(button, stock.stockCode, stock.stockName, 2683);
	}
}
