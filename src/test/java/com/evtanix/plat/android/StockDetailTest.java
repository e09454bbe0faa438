/*
 * Opens the stock page, frame 2205, either by tapping a row of the self-selected table or by
 * posting the same request every list posts. It then checks the button bar and its popups, trading
 * with and without a login, the diagnosis and alert buttons, sharing, and the partner app launch
 * or download. It also covers the browser page and the DDE sort page. beforeLaunch seeds two
 * preferences before the activity starts: a hexin_config value that leaves the diagnosis and alert
 * buttons showing, and the seen flag of the self-selected notice so that popup never covers the
 * ones under test. Small helpers find views, tap and idle, and read the latest popup, toast or
 * loaded URL.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.GGButton;
import com.evtanix.android.weituo.component.WeiTuoButtonBar;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.PersonalCapitalHandler;
import com.evtanix.optimize.Request;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.StockCodeParams;
import com.evtanix.plat.android.CaiFuSecurity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stock page (2205): the GGButton bar, the browser page and the DDE sort page. */
public class StockDetailTest extends AppTestBase {
	@Override
	protected void beforeLaunch() {
		// A value of 1 leaves zhengu and yu_jing showing; the feature-off test overwrites it with
		// 10000 before opening a stock, which makes both invisible.
		config().edit().putInt("double_authentication", 1).commit();
		// the 自选 first-use notice is another popup; it has been seen
		AppController.setPreference("selfcode_por", true);
	}

	/**
	 * Opened through the application rather than the activity, so beforeLaunch can use it before
	 * the activity is launched.
	 */
	private static SharedPreferences config() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("hexin_config", Context.MODE_PRIVATE);
	}

	/** 自选 → tap the stock of that row. */
	private void tapSelfStock(int row) {
		// Row indexes follow the starting order of four codes, so row 0 is 600000 and row 2 is
		// 601318.
		shadowOf((android.widget.ListView) activity.findViewById(R.id.selfcode_table)).performItemClick(row);
		idle();
	}

	/** Opens the stock page as every list does. */
	private void openStock(String code, String name) {
		// Builds the request for frame 2205 with the code and name in a StockCodeParams and marks
		// the packet for update before attaching it; tradeButtonHiddenForType177AndHongKong opens
		// three stocks in a row through this helper.
		Request request = new Request(1, 2205, (byte) 1);
		RequestPacket param = new RequestPacket(1, new StockCodeParams(code, name));
		param.markUpdate();
		request.setParam(param);
		AppController.postRequest(request);
		idle();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
		idle();
	}

	/**
	 * The trade popup belongs to the GGButton and is read through its static accessor, so it can
	 * still be checked after it has been dismissed.
	 */
	private PopupWindow tradePopup() {
		return GGButton.getTradePopup((GGButton) view(R.id.ggbutton));
	}

	/**
	 * Returns whichever popup window the application showed last, so it has to be read right after
	 * the tap that shows it.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private WebView webView() {
		return (WebView) view(R.id.browser_webview);
	}

	@Test
	public void stockPageShowsTheStockItsQuoteAndTheBar() {
		tapSelfStock(0);
		assertEquals(2205, frame());
		assertEquals("浦发银行", ((TextView) view(R.id.stock_name)).getText().toString());
		assertEquals("10.52", ((TextView) view(R.id.stock_price)).getText().toString());
		assertEquals("2.04%", ((TextView) view(R.id.stock_change)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.xiadan).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.zhengu).getVisibility());
		// ssjp is gone for this stock but shows for 399006 in the ssjp tests.
		assertEquals(View.GONE, view(R.id.ssjp).getVisibility());
		assertEquals(View.GONE, view(R.id.tab_bar).getVisibility());
	}

	@Test
	public void morePopupDeletesAndAddsTheStock() {
		tapSelfStock(0);
		// the pair lives in the 更多 popup only
		assertNull(view(R.id.sub));
		tap(R.id.more);
		View panel = latestPopup().getContentView();
		// For a code already in the list the panel hides add and shows sub; after the delete, the
		// next panel shows the reverse.
		assertEquals(View.GONE, panel.findViewById(R.id.add).getVisibility());
		panel.findViewById(R.id.sub).performClick();
		idle();
		assertEquals("已从自选股删除", toast());
		assertFalse(AppController.isSelfStock("600000"));
		// The popup is dismissed by hand before more is tapped again.
		latestPopup().dismiss();
		tap(R.id.more);
		panel = latestPopup().getContentView();
		assertEquals(View.VISIBLE, panel.findViewById(R.id.add).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.sub).getVisibility());
		latestPopup().dismiss();

		activity.onBackPressed();
		idle();
		// Back on the tab the deleted code is gone, leaving three rows.
		assertEquals(3, ((android.widget.ListView) view(R.id.selfcode_table)).getAdapter().getCount());
		// The stock is reopened through openStock because its row is no longer in the table.
		openStock("600000", "浦发银行");
		tap(R.id.more);
		panel = latestPopup().getContentView();
		panel.findViewById(R.id.add).performClick();
		idle();
		assertEquals("已加入自选股", toast());
		assertTrue(AppController.isSelfStock("600000"));
		// The same panel switches to showing sub right after the add, without being reopened.
		assertEquals(View.VISIBLE, panel.findViewById(R.id.sub).getVisibility());
	}

	@Test
	public void morePopupFollowsChangesMadeElsewhere() {
		tapSelfStock(0);
		tap(R.id.more);
		View panel = latestPopup().getContentView();
		assertEquals(View.GONE, panel.findViewById(R.id.add).getVisibility());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.sub).getVisibility());

		// The delete goes through AppController rather than through the panel, yet the open
		// panel's buttons swap after idle().
		AppController.deleteSelfStock("600000");
		idle();
		assertEquals(View.VISIBLE, panel.findViewById(R.id.add).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.sub).getVisibility());
	}

	@Test
	public void tradeWithoutLoginKeepsTheStockAndAsksForTheLogin() {
		// Row 2 is 601318. Without a login, the sell button closes the popup, opens the trade
		// login and stores that stock as the pending trade on PersonalCapitalHandler.
		tapSelfStock(2);
		tap(R.id.xiadan);
		PopupWindow popup = tradePopup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.ggbutton_sale).performClick();
		idle();
		assertFalse(popup.isShowing());
		assertEquals(activity.getString(R.string.title_weituo_login), title());
		PersonalCapitalHandler handler = AppController.getPersonalCapitalHandler();
		assertTrue(handler.isPendingTrade());
		assertEquals("601318", handler.getPendingStock().stockCode);
		assertEquals("中国平安", handler.getPendingStock().stockName);
		// after the login the trade page opens on 卖出 for that stock
		login();
		// Frame 2607 with tab 1 selected is where the pending sell lands; the pending stock is
		// cleared once it is used, and back returns to 2205.
		assertEquals(2607, frame());
		assertEquals(1, selectedTab((WeiTuoButtonBar) view(R.id.weituo_button_bar)));
		assertFalse(handler.isPendingTrade());
		assertNull(handler.getPendingStock());
		AppController.getUiManager().back();
		assertEquals(2205, frame());
	}

	@Test
	public void tradeWhenLoggedInKeepsNothingPending() {
		// Marking the handler as logged in skips the login, so sell goes straight to 2607.
		AppController.getPersonalCapitalHandler().setLoggedIn(true);
		tapSelfStock(0);
		tap(R.id.xiadan);
		tradePopup().getContentView().findViewById(R.id.ggbutton_sale).performClick();
		idle();
		assertEquals(2607, frame());
		AppController.getUiManager().back();
		// With the credit login flag also set, chedan closes the popup and leaves no pending trade
		// or stock.
		AppController.getPersonalCapitalHandler().setCreditLogin(true);
		tap(R.id.xiadan);
		tradePopup().getContentView().findViewById(R.id.ggbutton_chedan).performClick();
		idle();
		assertFalse(tradePopup().isShowing());
		assertFalse(AppController.getPersonalCapitalHandler().isPendingTrade());
		assertNull(AppController.getPersonalCapitalHandler().getPendingStock());
	}

	@Test
	public void tradePopupClosesOnATouchOutside() {
		tapSelfStock(0);
		tap(R.id.xiadan);
		// An ACTION_OUTSIDE event dispatched to the popup's content view closes the popup.
		tradePopup().getContentView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 500, 10, 0));
		assertFalse(tradePopup().isShowing());
	}

	@Test
	public void zhenguOpensTheDiagnosisPage() {
		tapSelfStock(0);
		tap(R.id.zhengu);
		assertEquals(2799, frame());
		assertEquals("诊股", title());
		// The loaded URL puts the code after code= and then the price and change text, each after
		// '&', for example code=600000&10.52&2.04%.
		assertEquals("https://zhengu.example.com/diagnose?code=600000&10.52&2.04%",
				shadowOf(webView()).getLastLoadedUrl());
		activity.onBackPressed();
		idle();
		assertEquals(2205, frame());
	}

	@Test
	public void zhenguNeedsAPriceAndTheNetwork() {
		openStock("600999", "招商证券");
		tap(R.id.zhengu);
		// 600999 has no entry in the price map at first, so the tap shows a toast and the page
		// stays on 2205.
		assertEquals("该股票暂不支持诊股", toast());
		assertEquals(2205, frame());

		// only both values "--" are refused
		AppController.getPersonalCapitalHandler().getStockPriceMap().put("600999", new String[] { "--", "1.00%" });
		// The active network is saved, cleared for one tap that only shows a toast, then restored
		// for the tap that opens the page.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(R.id.zhengu);
		assertEquals("网络不可用，请检查网络设置", toast());
		assertEquals(2205, frame());
		shadowOf(cm).setActiveNetworkInfo(online);
		tap(R.id.zhengu);
		// A '--' price next to a real change passes, and the URL carries it as it is.
		assertEquals("https://zhengu.example.com/diagnose?code=600999&--&1.00%",
				shadowOf(webView()).getLastLoadedUrl());
	}

	@Test
	public void featureOffKeepsZhenguAndYujingInvisible() {
		// Written after launch but before the stock page opens; both buttons become INVISIBLE, so
		// they keep their space in the bar.
		config().edit().putInt("double_authentication", 10000).commit();
		tapSelfStock(0);
		assertEquals(View.INVISIBLE, view(R.id.zhengu).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.yu_jing).getVisibility());
	}

	@Test
	public void yujingNeedsAStockTypeThatTakesAlerts() {
		openStock("1A0001", "上证指数");
		tap(R.id.yu_jing);
		assertEquals("该类股票暂不支持预警", toast());

		// Clearing the toast record lets the null check prove that the second tap showed no toast.
		ShadowToast.reset();
		openStock("600036", "招商银行");
		tap(R.id.yu_jing);
		assertNull(toast());
		assertEquals(2205, frame());
	}

	@Test
	public void tradeButtonHiddenForType177AndHongKong() {
		// Both 900901 and the HK code leave xiadan INVISIBLE, and 000001 opened afterwards on the
		// same page shows it again.
		openStock("900901", "云赛B股");
		assertEquals(View.INVISIBLE, view(R.id.xiadan).getVisibility());
		openStock("HK00700", "腾讯控股");
		assertEquals(View.INVISIBLE, view(R.id.xiadan).getVisibility());
		openStock("000001", "平安银行");
		assertEquals(View.VISIBLE, view(R.id.xiadan).getVisibility());
	}

	@Test
	public void shareSendsTheStockThroughTheShareSheet() {
		tapSelfStock(0);
		tap(R.id.more);
		latestPopup().getContentView().findViewById(R.id.ggbutton_share).performClick();
		// The share goes out as a chooser wrapping an ACTION_SEND whose text is name, code, price
		// and change joined by single spaces.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("浦发银行 600000 10.52 2.04%", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void ssjpStartsThePartnerAppWhenInstalled() {
		// Registering the package's activity with a launcher filter makes the partner app count as
		// installed; the started intent then targets that package, with extras naming the caller
		// and the target class.
		ComponentName app = new ComponentName("com.evtanix.android.dapan", "com.evtanix.android.dapan.MainActivity");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, launcher);
		openStock("399006", "创业板指");
		assertEquals(View.VISIBLE, view(R.id.ssjp).getVisibility());
		tap(R.id.ssjp);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.evtanix.android.dapan", started.getComponent().getPackageName());
		assertEquals("com.evtanix.plat.android", started.getStringExtra("actionFrom"));
		assertEquals("com.evtanix.android.dapan.IndexActivity", started.getStringExtra("classNameTo"));
	}

	@Test
	public void ssjpDownloadsThePartnerAppAfterTheConfirm() {
		// With storage mounted and no partner app, ssjp asks first; confirming enqueues exactly
		// one download, makes ssjp unclickable and closes the dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openStock("1A0001", "上证指数");
		tap(R.id.ssjp);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertFalse(view(R.id.ssjp).isClickable());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void ssjpWithoutSdCardAsksForOne() {
		// With storage removed, the tap shows only a toast and opens no dialog at all.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		openStock("399001", "深证成指");
		tap(R.id.ssjp);
		assertEquals("请插入SD卡后再下载", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void browserEntityOpensItsUrlWithItsTitleAndClient() {
		WebViewClient client = new WebViewClient();
		// Message 2804 carries the browser entity in a packet of type 19; the page takes its
		// title, loads its URL and installs the very same WebViewClient object.
		RequestMessage message = new RequestMessage(0, 2804);
		message.setParam(new RequestPacket(19, CommonBrowserLayout.createCommonBrowserEnity("邀请小伙伴",
				"https://invite.example.com/", client, Boolean.FALSE)));
		AppController.dispatch(message);
		assertEquals("邀请小伙伴", title());
		assertEquals("https://invite.example.com/", shadowOf(webView()).getLastLoadedUrl());
		assertSame(client, shadowOf(webView()).getWebViewClient());
	}

	private ExpandableListView openDdeSort() {
		// Dispatching 3906 opens the DDE sort page, and both the ok and cancel tests return from
		// it to 2201.
		AppController.dispatch(new RequestMessage(0, 3906));
		idle();
		assertEquals("DDE排序", title());
		return (ExpandableListView) view(R.id.order_list);
	}

	/**
	 * Despite sharing a name with the view helper in the other test class, this returns the
	 * preferences file the DDE sort writes.
	 */
	private static SharedPreferences table() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("_sp_hexin_table", Context.MODE_PRIVATE);
	}

	@Test
	public void ddeSortOkSavesTheOrderAndGoesBack() {
		ExpandableListView list = openDdeSort();
		// Clicks flat positions 2 and 6; OK then stores sortid 34351 with order 1 and index 1 for
		// both groups, and the reopened page shows position 6 checked again.
		shadowOf(list).performItemClick(2);
		shadowOf(list).performItemClick(6);
		idle();
		assertTrue(((android.widget.CheckedTextView) list.getChildAt(2)).isChecked());
		tap(R.id.btn_ok);
		assertEquals(2201, frame());
		assertEquals("sortid=34351\nsortorder=1", table().getString("zjlxGgOrder", null));
		assertEquals(1, table().getInt("zjlx_gg_order_by", -1));
		assertEquals(34351, table().getInt("zjlx_gg_order_by_id", -1));
		assertEquals(1, table().getInt("gg_dde_group1_select_index", -1));
		assertEquals(1, table().getInt("gg_dde_group2_select_index", -1));
		assertTrue(((android.widget.CheckedTextView) openDdeSort().getChildAt(6)).isChecked());
	}

	@Test
	public void ddeSortCancelAndBackLeaveWithoutSaving() {
		ExpandableListView list = openDdeSort();
		// Cancel and back both return to 2201, and the file stays empty, so neither path saves the
		// pending click.
		shadowOf(list).performItemClick(3);
		tap(R.id.btn_cancel);
		assertEquals(2201, frame());
		openDdeSort();
		tap(R.id.btnBack);
		assertEquals(2201, frame());
		assertTrue(table().getAll().isEmpty());
	}
}
