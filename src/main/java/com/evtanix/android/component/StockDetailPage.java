/*
 * Keeps the code of the stock the page was opened with and asks frame 2205, page 1200, for that
 * stock's quote. On each reply it stores the first row's price and change in the shared price map,
 * and shows them when the row is for this stock. parseRuntimeParam must run before request, since
 * request sends nothing while no code is set.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ColorUtil;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockCodeParams;
import com.evtanix.optimize.StockListData;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The stock page (frame 2205): shows the code and name of the stock it was opened with, under a
 * title bar (AnimationLabelNaviBar) with its quote, and the GGButton bar at the bottom. The quote
 * (2205/1200) also goes into the stock price map that 诊股 reads.
 */
public class StockDetailPage extends LinearLayout implements PageComponent, EventReceiver {
	private static final int PAGE_QUOTE = 1200;

	private String stockCode;

	public StockDetailPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void parseRuntimeParam(RuntimeParamHolder param) {
		// Any other parameter type leaves the code and the labels unchanged.
		if (param.getValue() instanceof StockCodeParams) {
			StockCodeParams stock = (StockCodeParams) param.getValue();
			stockCode = stock.stockCode;
			((TextView) findViewById(R.id.stock_code)).setText(stock.stockCode);
			((TextView) findViewById(R.id.stock_name)).setText(stock.stockName);
		}
	}

	public void request() {
		if (stockCode == null) {
			return;
		}
		try {
			AppController.sendRequest(2205, PAGE_QUOTE, InstanceManager.getInstanceId(this),
					"stockcode=" + stockCode);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	public void receive(Event event) {
		if (!(event instanceof StockListData)) {
			return;
		}
		StockListData data = (StockListData) event;
		String[] codes = data.getData(4);
		String[] prices = data.getData(10);
		String[] changes = data.getData(34818);
		// An empty reply, or one missing any of the three columns, changes nothing.
		if (data.getRowCount() < 1 || codes == null || prices == null || changes == null) {
			return;
		}
		// The map is filled even for a reply about another stock, keyed by that reply's own code.
		AppController.getPersonalCapitalHandler().getStockPriceMap().put(codes[0],
				new String[] { prices[0], changes[0] });
		// Only the first row is read, and the labels change only when its code matches exactly.
		if (codes[0].equals(stockCode)) {
			showValue(R.id.stock_price, prices[0], data.getColors(10));
			showValue(R.id.stock_change, changes[0], data.getColors(34818));
		}
	}

	private void showValue(int id, String value, int[] colors) {
		TextView view = (TextView) findViewById(id);
		view.setText(value);
		// Without colors, ColorUtil is asked for color 0.
		view.setTextColor(ColorUtil.getColor(colors != null ? colors[0] : 0, getContext()));
	}

	public void onRemove() {
		InstanceManager.releaseInstanceId(this);
	}
}
