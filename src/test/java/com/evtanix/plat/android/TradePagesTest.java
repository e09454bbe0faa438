/*
 * Robolectric tests that drive the trade pages by dispatching RequestMessages through
 * AppController, then read the resulting views by id using helpers inherited from AppTestBase
 * (login, idle, frame, selectedTab, logged). Views are compared as flattened text: rowText joins
 * every TextView in a tree with a trailing "|", so tab bars, list rows, headers and dialogs become
 * single strings. Server data is changed through AppController.sendRequest to 3907 or
 * BrokerServer, and a later refresh or reopen shows the change. Most tests log in first, because a
 * page opened while logged out redirects to frame 2602 or shows a login prompt instead of data.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.caifu.AssetDetails;
import com.evtanix.android.component.caifu.XGPSQY;
import com.evtanix.android.weituo.component.WeiTuoButtonBar;
import com.evtanix.android.weituo.component.WeiTuoChicangPage;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeituoLsComponentBase;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockCodeParam;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.TableData;
import com.evtanix.optimize.TableHeader;
import com.evtanix.optimize.TableRow;
import com.evtanix.plat.android.CaiFuSecurity.R;
import com.evtanix.standin.BrokerServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/** The trade pages: host 2607, holdings 2605, order query 2604, asset details 3903, quotas 3063. */
public class TradePagesTest extends AppTestBase {
	/** A broker-menu entry: opens a frame with its parameter. */
	private void open(int frame, RequestPacket param) {
		// Running idle() after the dispatch drains the main looper, so the frame is built and laid
		// out before any caller looks up its views.
		RequestMessage msg = new RequestMessage(0, frame);
		msg.setParam(param);
		AppController.dispatch(msg);
		idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Walks the tree depth-first and adds "|" after each TextView, even an empty one. A row
	 * holding "600036" and "" gives "600036||", which is how blank cells are checked. A view that
	 * is neither a TextView nor a ViewGroup adds nothing.
	 */
	private static String rowText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(rowText(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns "" when no dialog was shown or the latest was dismissed, so contains() checks
		// fail instead of throwing.
		return d != null && d.isShowing() ? rowText(d.getWindow().getDecorView()) : "";
	}

	private WeiTuoButtonBar bar() {
		return (WeiTuoButtonBar) activity.findViewById(R.id.weituo_button_bar);
	}

	private ViewGroup tabContent() {
		return (ViewGroup) activity.findViewById(R.id.button_bar_content);
	}

	private ListView holdings() {
		return (ListView) activity.findViewById(R.id.stockcodelist);
	}

	@Test
	public void tradeHostShowsTheTabsAndTheSelectedTabsPage() {
		login();
		StockCodeParam stock = new StockCodeParam("600036", "招商银行");
		// The extra stored under host 2607 names page 2605, so the host opens on its holdings tab
		// (index 3) rather than its default.
		stock.putExtra(2607, 2605);
		open(2607, new RequestPacket(21, stock));
		assertEquals(2607, frame());
		assertEquals("买入|卖出|撤单/委托|持仓|", rowText(bar()));
		assertEquals(3, selectedTab(bar()));
		assertTrue(tabContent().getChildAt(0) instanceof WeiTuoChicangPage);
		assertEquals(5, holdings().getAdapter().getCount());
		// a holding tapped in the host's own 持仓 tab opens the tab the code gives
		holdings().performItemClick(holdings().getChildAt(0), 0, 0);
		idle();
		assertEquals(2, selectedTab(bar()));
		assertTrue(tabContent().getChildAt(0) instanceof WeituoLsComponentBase);
		// 买入 (2682) is not part of this program: the bar selects it, the host logs it
		bar().getChildAt(0).performClick();
		idle();
		assertEquals(0, selectedTab(bar()));
		// Nothing is attached for a logged-only page, so the content area is left empty while the
		// bar still marks the tab selected.
		assertEquals(0, tabContent().getChildCount());
		assertTrue(logged(2682));
	}

	@Test
	public void type5PageIdsAndType34IndexesSelectTheirTab() {
		login();
		open(2607, null);
		// Type-5 parameters carry a page id, and the bar maps each id to a tab index; a type-34
		// parameter gives the index directly.
		int[][] pageTabs = { { 2648, 0 }, { 2665, 1 }, { 2666, 2 }, { 2667, 3 } };
		for (int[] pageTab : pageTabs) {
			bar().parseRuntimeParam(new RuntimeParamHolder(5, pageTab[0]));
			assertEquals("page " + pageTab[0], pageTab[1], selectedTab(bar()));
		}
		bar().parseRuntimeParam(new RuntimeParamHolder(34, 3));
		assertEquals(3, selectedTab(bar()));
		assertTrue(tabContent().getChildAt(0) instanceof WeiTuoChicangPage);
	}

	@Test
	public void loginGatedTabsSendTheNoLoginActionAtOnceOrAfterASecond() {
		open(2607, null);
		// A bar built by hand, whose tabs are tagged with page ids, exercises the login gate
		// without the host's own tabs.
		WeiTuoButtonBar gated = new WeiTuoButtonBar(activity);
		for (String id : new String[] { "2682", "1277", "2813" }) {
			TextView tab = new TextView(activity);
			tab.setTag(id);
			gated.addView(tab);
		}
		// In the foreground, a gated tab tapped while logged out switches to the login frame 2602
		// at once.
		gated.onForeground();
		gated.getChildAt(1).performClick();
		assertEquals(2602, frame());
		// In the background, the same tap is deferred: the back action returns to 2607, and 2602
		// appears only after the looper clock advances by 1000 ms.
		gated.onBackground();
		gated.getChildAt(2).performClick();
		idle();
		AppController.dispatch(new com.evtanix.optimize.BackAction(1));
		idle();
		assertEquals(2607, frame());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2602, frame());
	}

	@Test
	public void holdingsShowTheAccountAndOpenTheTradeHostOnATap() {
		login();
		open(2605, null);
		ListView list = holdings();
		assertEquals(5, list.getAdapter().getCount());
		// Row columns in order: code, then the numeric fields as the list lays them out; only the
		// prefix is compared.
		assertTrue(rowText(list.getChildAt(0)).startsWith("600036|2300.00|1000|33.50|35800.00|6.87%|1000|35.80|"));
		WeiTuoChicangStockList stockList = (WeiTuoChicangStockList) activity.findViewById(R.id.chicang_stock_list);
		// The total profit is the sum of the profit column over all five holdings, and it matches
		// the capital_profit text below.
		assertEquals(920.0, stockList.getTotalProfit(), 0.001);
		assertEquals("154,860.60", text(R.id.capital_total));
		assertEquals("52,340.60", text(R.id.capital_available));
		assertEquals("102,520.00", text(R.id.capital_value));
		assertEquals("920.00", text(R.id.capital_profit));
		// the holdings change on the server (holdings settings 3907); refresh asks again
		AppController.sendRequest(3907, 1302, -1, "holdings=000002,2000,9.10");
		activity.findViewById(R.id.refresh_buttom).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("-2,480.00", text(R.id.capital_profit));
		// A tap on the refreshed row opens the trade host on tab 2, the same tab the host's own
		// holdings tab opens.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		assertEquals(2607, frame());
		assertEquals(2, selectedTab(bar()));
		assertTrue(tabContent().getChildAt(0) instanceof WeituoLsComponentBase);
	}

	@Test
	public void holdingsListRowsWithBlankCellsAndEmptyWhenTheLastIsSold() {
		login();
		open(2605, null);
		ListView list = holdings();
		// a reply without some columns and with a blank profit still lists its rows
		WeiTuoChicangStockList stocks = (WeiTuoChicangStockList) activity.findViewById(R.id.chicang_stock_list);
		// Values are column-major: each inner array is one field's column across both rows. The
		// blank profit of row 0 is not counted, so the total is the 12.00 of row 1.
		stocks.receive(new StockListData(new int[] { 2103, 2147 }, new String[] { "代码", "盈亏" },
				new String[][] { { "600036", "000002" }, { "", "12.00" } }, new int[2][2], 2));
		idle();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(rowText(list.getChildAt(0)).startsWith("600036||"));
		assertEquals(12.0, stocks.getTotalProfit(), 0.001);
		// the last holding sold: the list empties
		AppController.sendRequest(3907, 1302, -1, "holdings=");
		// An empty holdings value makes the server answer with no rows, and the list adapter drops
		// to zero.
		stocks.requestByRefresh();
		idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void holdingsErrorsAndTheTapWithoutLogin() {
		open(2605, null);
		// Opening holdings while logged out shows a dialog containing the weituo_login_out string;
		// it is dismissed so later dialogText calls see the new page.
		assertTrue(dialogText().contains(activity.getString(R.string.weituo_login_out)));
		ShadowDialog.getLatestDialog().dismiss();
		login();
		open(2605, null);
		WeiTuoChicangStockList list = (WeiTuoChicangStockList) activity.findViewById(R.id.chicang_stock_list);
		assertFalse(dialogText().contains("出错"));
		// another error after the first data shows nothing
		list.receive(new ErrorMessage(-1, 2605, 1808, 0, "提示", "出错了"));
		idle();
		assertFalse(dialogText().contains("出错了"));
		// Clearing the login flag directly leaves the list filled, so the tap proves the row click
		// itself checks login and goes to 2602.
		AppController.setLoggedIn(false);
		holdings().performItemClick(holdings().getChildAt(0), 0, 0);
		idle();
		assertEquals(2602, frame());
	}

	@Test
	public void holdingsShowAnErrorBeforeTheFirstData() {
		login();
		// With the server offline no first data arrives, so the error that follows is the first
		// reply and is shown in a dialog.
		BrokerServer.getInstance().setOnline(false);
		open(2605, null);
		WeiTuoChicangStockList list = (WeiTuoChicangStockList) activity.findViewById(R.id.chicang_stock_list);
		list.receive(new ErrorMessage(-1, 2605, 1808, 0, "提示", "出错了"));
		idle();
		assertTrue(dialogText().contains("出错了"));
	}

	/**
	 * The month is zero-based, as DatePickerDialog.updateDate takes it: 10 appears as 11 in the
	 * date field. Pressing the positive button writes the date back to the field.
	 */
	private void pickDate(int icon, int year, int month0, int day) {
		activity.findViewById(icon).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month0, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private ListView orders() {
		return (ListView) activity.findViewById(R.id.dragable_listview);
	}

	@Test
	public void orderQueryListsTheOrdersOfTheDateRange() {
		open(2604, null);
		// Opening the query while logged out redirects to login.
		assertEquals(2602, frame());
		login();
		open(2604, null);
		Calendar now = Calendar.getInstance();
		// By default the range runs from the first of the current month to today, both as
		// zero-padded year-month-day text.
		String month = String.format("%04d-%02d-", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		assertEquals(month + "01", text(R.id.start_date_et));
		assertEquals(month + String.format("%02d", now.get(Calendar.DATE)), text(R.id.end_date_et));
		pickDate(R.id.start_date_iv, 2026, 10, 1);
		pickDate(R.id.end_date_iv, 2026, 10, 30);
		assertEquals("2026-11-01", text(R.id.start_date_et));
		assertEquals("2026-11-30", text(R.id.end_date_et));
		activity.findViewById(R.id.btn_cx).performClick();
		idle();
		assertEquals(2, orders().getAdapter().getCount());
		assertTrue(rowText(orders().getChildAt(0)).startsWith("20261103|600036|招商银行|买入|33.20|500|已成|"));
		// The header above the list is a separate view, with its own column titles.
		assertTrue(rowText(activity.findViewById(R.id.dragable_listview_header)).startsWith("日期|代码|"));
		// a range with no orders: the server's message
		pickDate(R.id.start_date_iv, 2026, 9, 1);
		pickDate(R.id.end_date_iv, 2026, 9, 31);
		activity.findViewById(R.id.btn_cx).performClick();
		idle();
		// When no orders fall in the range, the server's message is shown as a toast.
		assertEquals("该时间段内没有委托记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStartAfterTheEndSendsNothing() {
		login();
		open(2604, null);
		// Tapping the date text fields opens the same picker as the icons; month 11 is the twelfth
		// month, which has 31 days.
		pickDate(R.id.start_date_et, 2026, 11, 1);
		pickDate(R.id.end_date_et, 2026, 11, 31);
		activity.findViewById(R.id.btn_cx).performClick();
		idle();
		int rows = orders().getAdapter().getCount();
		assertEquals(2, rows);
		pickDate(R.id.start_date_iv, 2026, 11, 20);
		pickDate(R.id.end_date_iv, 2026, 11, 2);
		// Clearing recorded toasts makes the count below cover only this query.
		ShadowToast.reset();
		activity.findViewById(R.id.btn_cx).performClick();
		idle();
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		// The rejected query sends no request, so the earlier rows stay in the list.
		assertEquals(rows, orders().getAdapter().getCount());
	}

	private int profitColor() {
		return ((TextView) activity.findViewById(R.id.total_profit_value)).getCurrentTextColor();
	}

	@Test
	public void assetDetailsSwitchCurrenciesAndReplayTheirCache() {
		// Logged out, all four value fields show "--".
		open(3903, null);
		for (int id : new int[] { R.id.total_profit_value, R.id.total_asset_value,
				R.id.fetch_asset_value, R.id.enable_asset_value }) {
			assertEquals("--", text(id));
		}
		login();
		open(3903, null);
		assertEquals("920.00", text(R.id.total_profit_value));
		// A profit shows in new_red; the loss further down shows in new_blue.
		assertEquals(activity.getColor(R.color.new_red), profitColor());
		assertEquals("154,860.60", text(R.id.total_asset_value));
		assertEquals("50,120.35", text(R.id.fetch_asset_value));
		assertEquals("52,340.60", text(R.id.enable_asset_value));
		assertEquals(5, holdings().getAdapter().getCount());
		// The three dialog-button ids switch the currency, and each shows that currency's total.
		activity.findViewById(android.R.id.button3).performClick();
		idle();
		assertEquals("1,200.00", text(R.id.total_asset_value));
		activity.findViewById(android.R.id.button2).performClick();
		idle();
		assertEquals("8,650.50", text(R.id.total_asset_value));
		// the holdings change on the server; RMB is replayed from its cache
		AppController.sendRequest(3907, 1302, -1, "holdings=000002,2000,9.10");
		// Switching back replays the cached reply, so the server's changed holdings are not
		// visible yet.
		activity.findViewById(android.R.id.button1).performClick();
		idle();
		assertEquals("154,860.60", text(R.id.total_asset_value));
		assertEquals("920.00", text(R.id.total_profit_value));
		// a new page asks again: a loss is blue
		AppController.dispatch(new com.evtanix.optimize.BackAction(1));
		open(3903, null);
		assertEquals("-2,480.00", text(R.id.total_profit_value));
		assertEquals(activity.getColor(R.color.new_blue), profitColor());
		// a profit the server gives as a placeholder, and columns with no values
		AssetDetails details = (AssetDetails) activity.findViewById(R.id.chicang_stock_list).getParent();
		// A "--" profit from the server is shown as is, and a column with no values also shows
		// "--".
		details.handleTableDataReply(new StockListData(new int[] { 0x8F15, 0x8F12 },
				new String[] { "盈亏", "总资产" }, new String[][] { { "--" }, {} }, new int[2][1], 1));
		assertEquals("--", text(R.id.total_profit_value));
		assertEquals("--", text(R.id.total_asset_value));
	}

	@Test
	public void newShareQuotaShowsTheServersQuotas() {
		login();
		open(3063, new RequestPacket(5, 3058));
		assertEquals("申购额度：沪市12000股,深市8500股", text(android.R.id.text1));
		XGPSQY quota = (XGPSQY) activity.findViewById(R.id.xgpsqy);
		TableData empty = new TableData();
		empty.header = new TableHeader();
		empty.header.fieldIds = new int[] { 2171, 2121 };
		empty.rows = new ArrayList<TableRow>();
		quota.setTableData(empty);
		// With no rows, both quotas fall back to zero; this text is built with a full-width comma,
		// unlike the server's text above.
		assertEquals("申购额度：沪市0股，深市0股", text(android.R.id.text1));
	}
}
