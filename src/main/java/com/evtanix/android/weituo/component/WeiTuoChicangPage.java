/*
 * Holdings page that hosts the personal capital view and the stock list, wires them together once
 * inflation finishes, and keeps their theme current. initViews binds both children, makes the
 * capital view the stock list's fund position connector, hooks the refresh button to a
 * RefreshClickListener and clears the personal capital handler's refresh flag. applyTheme runs at
 * inflation and again on each notifyThemeChanged. The page registers as a ThemeResources listener
 * in onComponentContainerForeground and unregisters in onComponentContainerRemove. Static
 * accessors give other classes access to refreshTime and both children.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ThemeAwarePage;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.RefreshClickListener;
import com.evtanix.optimize.PersonalCapitalHandler;
import com.evtanix.optimize.AppController;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class WeiTuoChicangPage extends RelativeLayout implements
		ThemeAwarePage, ComponentContainerListener {

	private WeiTuoChicangStockList stockList;
	private WeiTuoChichangPersonalCapital personalCapital;
	private long refreshTime;
	private Button refreshButton;

	public WeiTuoChicangPage(Context context) {
		super(context);
	}

	public WeiTuoChicangPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	protected void onFinishInflate() {
		// LayoutInflater finishes the children before their parent, so by now both children have
		// bound their own views, which their initTheme calls need.
		initViews();
		super.onFinishInflate();
	}

	private void initViews() {
		this.personalCapital = (WeiTuoChichangPersonalCapital) this
				.findViewById(R.id.chicang_personal_capital);
		this.stockList = (WeiTuoChicangStockList) this
				.findViewById(R.id.chicang_stock_list);
		// With a connector set, the stock list's request() can take the cached personal capital
		// path instead of a forced refresh.
		stockList.setFundPositionConnector(personalCapital);
		this.refreshButton = (Button) findViewById(R.id.refresh_buttom);
		this.refreshButton.setOnClickListener(new RefreshClickListener(this));
		// When no handler is returned, nothing is reset.
		PersonalCapitalHandler personalCapitalHandler = AppController.getPersonalCapitalHandler();
		if(personalCapitalHandler != null){
			personalCapitalHandler.setNeedRefresh(false);
		}

		applyTheme();
	}

	/**
	 * Recolours the background, both children and the refresh button from the current theme; it
	 * can run any number of times.
	 */
	private void applyTheme() {
		this.setBackgroundColor(ThemeResources.getColor(this.getContext(),
				R.color.global_bg));
		personalCapital.initTheme();
		stockList.initTheme();

		refreshButton.setBackgroundResource(ThemeResources.getDrawableRes(getContext(),
				R.drawable.refresh_button_img));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void notifyThemeChanged() {
		applyTheme();
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct ret = new TitleStruct();

		// The title bar is shown with its menu hidden.
		ret.setMenuVisible(false);
		return ret;
	}

	@Override
	public void onComponentContainerForeground() {
		ThemeResources.addListener(this);
	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {
		ThemeResources.removeListener(this);
	}

	public static long getRefreshTime(WeiTuoChicangPage page) {
		return page.refreshTime;
	}

	public static long setRefreshTime(WeiTuoChicangPage page, long refreshTime) {
		// The stored value is returned, so a caller can assign it and use it in one expression.
		page.refreshTime = refreshTime;
		return refreshTime;
	}

	public static WeiTuoChichangPersonalCapital getPersonalCapital(WeiTuoChicangPage page) {
		return page.personalCapital;
	}

	public static WeiTuoChicangStockList getStockList(WeiTuoChicangPage page) {
		return page.stockList;
	}
}
