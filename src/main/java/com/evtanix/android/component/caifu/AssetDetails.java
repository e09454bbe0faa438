/*
 * Shows an account's asset summary (total profit, total assets, withdrawable and available funds)
 * above a holdings list. The figures are filled from the table replies that the inherited base
 * class passes to handleTableDataReply. Each reply first resets the four figures to a placeholder,
 * then writes the first value of each matching column. The radio group switches the base class's
 * current page. The container's background, foreground and remove callbacks are passed on to the
 * holdings list, which is asked for fresh data each time the container returns to the foreground.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.component.caifu.component.WeiTuoChichangPersonalCapitalBase;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DataSuccessListener;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.PriceFormatter;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class AssetDetails extends WeiTuoChichangPersonalCapitalBase implements
		RadioGroup.OnCheckedChangeListener, ComponentContainerListener,DataSuccessListener {

	private TextView totalProfitView;
	private TextView totalAssetView;
	private TextView fetchAssetView;
	private TextView enableAssetView;
	
	private WeiTuoChicangStockList stockList;
	/**
	 * Placeholder for a missing figure, formatted once when the class loads and shared by all four
	 * views.
	 */
	public static final CharSequence DEFAULT_Dec2NumShow = PriceFormatter
			.formatValue("--");
	
	public AssetDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		RadioGroup rgColumn = (RadioGroup) findViewById(R.id.rg_column);
		rgColumn.setOnCheckedChangeListener(this);
		
		totalProfitView = (TextView) findViewById(R.id.total_profit_value);
		totalAssetView = (TextView) findViewById(R.id.total_asset_value);
		fetchAssetView = (TextView) findViewById(R.id.fetch_asset_value);
		enableAssetView = (TextView) findViewById(R.id.enable_asset_value);
		
		totalProfitView.setText(DEFAULT_Dec2NumShow);
		totalAssetView.setText(DEFAULT_Dec2NumShow);
		fetchAssetView.setText(DEFAULT_Dec2NumShow);
		enableAssetView.setText(DEFAULT_Dec2NumShow);
		
		// The holdings list must be in the inflated layout. It is themed and then given this view
		// as its success listener, which onComponentContainerRemove takes off again.
		stockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);
		stockList.initTheme();
		
		stockList.setOnReceiveDataSuccessListener(this);
	}
	
	@Override
	public void handleTableDataReply(StockListData data) {  
		// Base handling runs first. Then every figure is reset, including the profit colour, so a
		// null reply or a missing column shows the placeholder rather than an earlier value.
		super.handleTableDataReply(data);

		totalProfitView.setText(DEFAULT_Dec2NumShow);
		totalProfitView.setTextColor(ThemeResources.getColor(getContext(),
				R.color.new_while));
		totalAssetView.setText(DEFAULT_Dec2NumShow);
		fetchAssetView.setText(DEFAULT_Dec2NumShow);
		enableAssetView.setText(DEFAULT_Dec2NumShow);
		
		if (data == null) {
			return;
		}
		// Only row 0 of each column is used, and the column ids are inherited fields. For example,
		// a profit of "-12.5" parses, is formatted and is drawn in blue.
		String[] totalProfit = data.getColumnValues(profitColumnId);
		if (totalProfit != null && totalProfit.length > 0) {
			// A profit that is not a number (a placeholder or blank text) keeps the placeholder.
			// Zero counts as a gain and is drawn in the red colour; only negatives use blue.
			try {
				Double profit = Double.parseDouble(totalProfit[0]);
				totalProfitView.setText(PriceFormatter.formatValue(profit));
				totalProfitView
						.setTextColor(profit >= 0 ? ThemeResources.getColor(
								getContext(), R.color.new_red) : ThemeResources
								.getColor(getContext(), R.color.new_blue));
			} catch (NumberFormatException e) {
			}
		}

		// The other three figures are not parsed: their raw text goes straight to
		// PriceFormatter.formatValue.
		String[] fetchAsset = data.getColumnValues(withdrawableColumnId);
		if (fetchAsset != null && fetchAsset.length > 0) {
			fetchAssetView.setText(PriceFormatter.formatValue(fetchAsset[0]));
		}

		String[] enableAsset = data.getColumnValues(availableColumnId);
		if (enableAsset != null && enableAsset.length > 0) {
			enableAssetView.setText(PriceFormatter.formatValue(enableAsset[0]));
		}

		String[] totalAsset = data.getColumnValues(totalAssetColumnId);
		if (totalAsset != null && totalAsset.length > 0) {
			totalAssetView.setText(PriceFormatter.formatValue(totalAsset[0]));
		}

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// button1 selects page 0, button2 selects page 2 and button3 selects page 1; any other id
		// leaves the current page as it is.
		switch (checkedId) {
		case android.R.id.button1:
			this.setCurrentPage(0);
			break;
		case android.R.id.button2:
			this.setCurrentPage(2);
			break;
		case android.R.id.button3:
			this.setCurrentPage(1);
			break;
		}
	}

	@Override
	public void onComponentContainerBackground() {
		stockList.onBackground();
	}

	@Override
	public void onComponentContainerForeground() {
		stockList.onForeground();
		// The list is resumed before the request, so each return to the foreground reloads the
		// holdings.
		stockList.request();
	}

	@Override
	public void onComponentContainerRemove() {
		// This view is unregistered before the list is removed, so it gets no success callbacks
		// afterwards.
		stockList.removeOnReceiveDataSuccessListener(this);
		stockList.onRemove();
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onReceiveDataSuccess() {
	}
}
