/*
 * Fills four summary views from a table reply. The base class handles the reply first, and then
 * the first value of each column, whose ids come from the base class, is formatted into its view.
 * The views are found in onFinishInflate, so initTheme and replies need the page to be inflated.
 * Profit is coloured by its sign, while the other three take the theme's dark text colour from
 * initTheme.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.component.caifu.component.WeiTuoChichangPersonalCapitalBase;
import com.evtanix.optimize.FundPositionConnector;
import com.evtanix.optimize.PriceFormatter;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The capital summary above the holdings (RMB): total assets, available cash, market value and
 * profit of the account.
 */
public class WeiTuoChichangPersonalCapital extends WeiTuoChichangPersonalCapitalBase implements
		FundPositionConnector {
	private TextView totalView;

	private TextView availableView;

	private TextView valueView;

	private TextView profitView;

	public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		totalView = (TextView) findViewById(R.id.capital_total);
		availableView = (TextView) findViewById(R.id.capital_available);
		valueView = (TextView) findViewById(R.id.capital_value);
		profitView = (TextView) findViewById(R.id.capital_profit);
	}

	/**
	 * Profit is left out here because its colour is set from each reply.
	 */
	public void initTheme() {
		int color = ThemeResources.getColor(getContext(), R.color.text_dark_color);
		totalView.setTextColor(color);
		availableView.setTextColor(color);
		valueView.setTextColor(color);
	}

	@Override
	public void handleTableDataReply(StockListData data) {
		// The base handler runs before the views are filled.
		super.handleTableDataReply(data);
		show(totalView, data.getColumnValues(totalAssetColumnId));
		show(availableView, data.getColumnValues(availableColumnId));
		show(valueView, data.getColumnValues(marketValueColumnId));
		show(profitView, data.getColumnValues(profitColumnId));
		String[] profit = data.getColumnValues(profitColumnId);
		if (profit != null && profit.length > 0) {
			// A leading minus colours profit blue; anything else, zero included, is red.
			profitView.setTextColor(ThemeResources.getColor(getContext(),
					profit[0].startsWith("-") ? R.color.new_blue : R.color.new_red));
		}
	}

	private static void show(TextView view, String[] values) {
		// A missing or empty column shows "--"; only the first row is ever used.
		view.setText(PriceFormatter.formatSpannedString(values != null && values.length > 0 ? values[0]
				: "--"));
	}
}
