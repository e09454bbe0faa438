package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

/**
 * 转入 of the bank-transfer dialog: closes it and opens the bank-to-securities transfer (2642).
 */
public class TransferInClickListener implements View.OnClickListener
{
	final WeiTuoChichangPersonalCapitalCaiFuWealth wealth;

	final Dialog dialog;

	public TransferInClickListener(WeiTuoChichangPersonalCapitalCaiFuWealth wealth, Dialog dialog)
	{
		this.wealth = wealth;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		open(2642);
	}

	/** Opens a page of the transfer group 2642, as the transfer menu (3904) does. */
	static void open(int page)
	{
		RequestMessage message = new RequestMessage(0, page);
		message.setGroupId(2642);
		message.setPacket(new RequestPacket(5, page));
		AppController.sendMessage(message);
	}
}
