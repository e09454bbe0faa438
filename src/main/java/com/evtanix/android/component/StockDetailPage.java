package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockCodeParams;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The stock page (frame 2205): shows the code and name of the stock it was opened with.
 */
public class StockDetailPage extends LinearLayout implements PageComponent
{
	public StockDetailPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void parseRuntimeParam(RuntimeParamHolder param)
	{
		if (param.getValue() instanceof StockCodeParams)
		{
			StockCodeParams stock = (StockCodeParams) param.getValue();
			((TextView) findViewById(R.id.stock_code)).setText(stock.stockCode);
			((TextView) findViewById(R.id.stock_name)).setText(stock.stockName);
		}
	}

	public void lock()
	{
	}

	public void unlock()
	{
	}

	public void onActivity()
	{
	}

	public void onBackground()
	{
	}

	public void onForeground()
	{
	}

	public void onPageFinishInflate()
	{
	}

	public void onRemove()
	{
	}

	public int OnNotifyProcess(String reqIdStr)
	{
		return 0;
	}
}
