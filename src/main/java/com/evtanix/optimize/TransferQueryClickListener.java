package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

/**
 * 查询 of the bank-transfer dialog: closes it and opens the transfer query (2668).
 */
public class TransferQueryClickListener implements View.OnClickListener
{
	final WeiTuoChichangPersonalCapitalCaiFuWealth wealth;

	final Dialog dialog;

	public TransferQueryClickListener(WeiTuoChichangPersonalCapitalCaiFuWealth wealth,
			Dialog dialog)
	{
		this.wealth = wealth;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		TransferInClickListener.open(2668);
	}
}
