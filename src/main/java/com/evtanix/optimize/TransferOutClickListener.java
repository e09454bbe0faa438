package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

/**
 * 转出 of the bank-transfer dialog: closes it and opens the securities-to-bank transfer (2643).
 */
public class TransferOutClickListener implements View.OnClickListener
{
	final WeiTuoChichangPersonalCapitalCaiFuWealth wealth;

	final Dialog dialog;

	public TransferOutClickListener(WeiTuoChichangPersonalCapitalCaiFuWealth wealth, Dialog dialog)
	{
		this.wealth = wealth;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		TransferInClickListener.open(2643);
	}
}
