/*
 * Drives the self-selected stock tab through the running activity and checks it against the four
 * codes the app holds at start. It covers the table's model and row views, paging on scroll, sort
 * requests, the header toggle and the first-use notice. It also covers opening a stock, the edit
 * page that deletes and reorders codes, and the static AppController calls that change the list.
 * Every check reads state through three helpers: table() finds the SelfcodeTable, model() reaches
 * its TableModel through the adapter, and tableCodes() reads column 4 of each model row. Most
 * actions are followed by idle() before anything is asserted.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.SelfcodeTable;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.SelfStockListener;
import com.evtanix.optimize.SyncService;
import com.evtanix.optimize.TableModel;
import com.evtanix.plat.android.CaiFuSecurity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The 自选 tab, from the app's start. */
public class SelfStockTest extends AppTestBase {
	/**
	 * Looks the view up on every call instead of keeping it, so each check reads whatever the
	 * activity holds at that moment.
	 */
	private SelfcodeTable table() {
		return (SelfcodeTable) activity.findViewById(R.id.selfcode_table);
	}

	/**
	 * The model holds only a window of rows starting at startRow, not the whole list: with 60
	 * codes saved it has 20 rows while the adapter reports 60.
	 */
	private TableModel model() {
		return SelfcodeTable.getTableAdapter(table()).getModel();
	}

	/**
	 * Collects column 4 of model rows 0 to rowCount-1, so with a paged model it lists only the
	 * current window, for example 20 codes out of 60.
	 */
	private List<String> tableCodes() {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < model().rowCount; i++) {
			codes.add(model().getValue(i, 4));
		}
		return codes;
	}

	@Test
	public void selfStockTabListsQuotesFromTheServer() {
		assertEquals("自选股", title());
		assertEquals(4, table().getAdapter().getCount());
		assertEquals(List.of("600000", "000001", "601318", "300750"), tableCodes());
		assertEquals("浦发银行", model().getValue(0, 55));
		assertEquals("10.52", model().getValue(0, 10));
		// The value read from column 34818 is the same string the row's item_change view shows
		// below.
		assertEquals("2.04%", model().getValue(0, 34818));
		View row = table().getChildAt(0);
		TextView price = (TextView) row.findViewById(R.id.item_price);
		assertEquals("10.52", price.getText().toString());
		// With this positive change the price text uses new_red, compared as the resolved color
		// int.
		assertEquals(activity.getColor(R.color.new_red), price.getCurrentTextColor());
		assertEquals("2.04%", ((TextView) row.findViewById(R.id.item_change)).getText().toString());
	}

	@Test
	public void scrollingRequestsTheRowsAroundTheVisibleOnes() {
		StringBuilder codes = new StringBuilder();
		// Builds sixty codes S00 to S59, each followed by '|', so the list outgrows one window of
		// the model.
		for (int i = 0; i < 60; i++) {
			codes.append(String.format("S%02d|", i));
		}
		new SyncService().saveSelfCodes(codes.toString());
		idle();
		assertEquals(0, model().startRow);
		assertEquals(20, model().rowCount);
		assertEquals(60, table().getAdapter().getCount());

		// The listener is called by hand with SCROLL_STATE_IDLE after the selection has been laid
		// out, and the window is checked only after that call.
		table().setSelection(45);
		idle();
		table().onScrollStateChanged(table(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		int first = table().getFirstVisiblePosition();
		// The window starts ten rows above the first visible one: with first at 45 the model
		// starts at 35, its row 0 is S35, and its 20 rows reach past the last visible position.
		assertEquals(first - 10, model().startRow);
		assertEquals("S" + (first - 10), model().getValue(0, 4));
		assertTrue(model().startRow + model().rowCount >= table().getLastVisiblePosition());
	}

	@Test
	public void newSortRequestsTheListInThatOrder() {
		// setSort(10, 0) gives the exact reverse of the starting order; the later sort on 34818
		// replaces it, and only two positions of the result are checked.
		table().setSort(10, 0);
		idle();
		assertEquals(List.of("300750", "601318", "000001", "600000"), tableCodes());
		table().setSort(34818, 1);
		idle();
		assertEquals("601318", tableCodes().get(1));
		assertEquals("300750", tableCodes().get(3));
	}

	@Test
	public void headerTapSwitchesToTheChangeColumn() {
		// The second tap restores the label with no idle() before the check, so the label changes
		// on the click itself.
		activity.findViewById(R.id.selfcode_header).performClick();
		idle();
		TextView header = (TextView) activity.findViewById(R.id.selfcode_header_change);
		assertEquals("涨跌", header.getText().toString());
		View row = table().getChildAt(1);
		assertEquals("0.00", ((TextView) row.findViewById(R.id.item_change)).getText().toString());
		activity.findViewById(R.id.selfcode_header).performClick();
		assertEquals("涨幅", header.getText().toString());
	}

	/** Waits for the notice timer, which runs on its own thread, and handles what it posted. */
	private void awaitNoticeTimer() throws InterruptedException {
		// Polls at most 40 times at 50 ms, about two seconds, and stops as soon as the popup
		// exists; if it never appears the loop just ends and the caller's check sees null.
		for (int i = 0; i < 40 && SelfcodeTable.getPopupWindow(table()) == null; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	@Test
	public void firstUseNoticeShowsOnceAndCloses() throws Exception {
		awaitNoticeTimer();
		assertTrue(SelfcodeTable.getPopupWindow(table()).isShowing());
		// Showing the notice also stores selfcode_por as true; the second visit to the tab below
		// shows no popup.
		assertTrue(AppController.getPreference("selfcode_por", false));
		// A down touch anywhere on the notice's content closes it and clears the window that
		// getPopupWindow reads.
		SelfcodeTable.getPopupWindow(table()).getContentView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(SelfcodeTable.getPopupWindow(table()));

		activity.findViewById(R.id.tab_hangqing).performClick();
		activity.findViewById(R.id.tab_selfcode).performClick();
		awaitNoticeTimer();
		assertNull(SelfcodeTable.getPopupWindow(table()));
	}

	@Test
	public void noticeClosesByItsTimer() throws Exception {
		awaitNoticeTimer();
		assertTrue(SelfcodeTable.getPopupWindow(table()).isShowing());
		// Advancing the main looper by 4100 ms runs the delayed close that the notice posted.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4100));
		assertNull(SelfcodeTable.getPopupWindow(table()));
	}

	@Test
	public void tappingAStockOpensItsPage() {
		// Row 2 is 601318 in the starting order; after its page opens, back returns to the tab.
		shadowOf(table()).performItemClick(2);
		idle();
		assertEquals("601318", ((TextView) activity.findViewById(R.id.stock_code)).getText());
		assertEquals("中国平安", ((TextView) activity.findViewById(R.id.stock_name)).getText());

		activity.onBackPressed();
		idle();
		assertEquals("自选股", title());
	}

	/**
	 * The edit page opens from the first child of title_right and hides the tab bar; the list it
	 * returns is the one with id touchInterceptor.
	 */
	private ListView openEditPage() {
		ViewGroup right = (ViewGroup) activity.findViewById(R.id.title_right);
		right.getChildAt(0).performClick();
		idle();
		assertEquals("编辑自选", title());
		assertEquals(View.GONE, activity.findViewById(R.id.tab_bar).getVisibility());
		return (ListView) activity.findViewById(R.id.touchInterceptor);
	}

	/**
	 * Reads codes from the adapter items rather than from the row views, so rows scrolled off
	 * screen are included.
	 */
	private static List<String> codesOf(ListView list) {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			codes.add(((com.evtanix.optimize.SelfcodeItem) list.getAdapter().getItem(i)).getCode());
		}
		return codes;
	}

	@Test
	public void editDeletesTheCheckedStocks() {
		ListView list = openEditPage();
		assertEquals(List.of("600000", "000001", "601318", "300750"), codesOf(list));
		assertEquals("平安银行", ((TextView) list.getChildAt(1).findViewById(R.id.selfcode_item_name)).getText());

		// Clicks check rows 1 and 3; buttonbar2 removes the checked rows from the list and shows
		// its toast at once, before any idle().
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(3);
		activity.findViewById(R.id.selfstock_buttonbar2).performClick();
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("600000", "601318"), codesOf(list));
		assertFalse(AppController.isSelfStock("000001"));

		// Leaving the edit page carries the deletion back to the tab, which then shows the two
		// codes that are left.
		activity.onBackPressed();
		idle();
		assertEquals(List.of("600000", "601318"), tableCodes());
	}

	@Test
	public void deleteWithNothingCheckedAsksForASelection() {
		ListView list = openEditPage();
		activity.findViewById(R.id.selfstock_buttonbar2).performClick();
		assertEquals("请选中要删除的股票", ShadowToast.getTextOfLatestToast());
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void dragReordersAndLeavingSavesTheNewOrder() {
		ListView list = openEditPage();
		// Row 0 is checked first so the check can be seen to move along with the dragged row.
		shadowOf(list).performItemClick(0);
		View first = list.getChildAt(0);
		View third = list.getChildAt(2);
		// All three events use an x 5 px inside the right edge and a y 5 px below a row's top,
		// moving row 0 onto row 2: 600000 ends at index 2 and its check moves from 0 to 2.
		float x = list.getWidth() - 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, first.getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, third.getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, third.getTop() + 5, 0));
		assertEquals(List.of("000001", "601318", "600000", "300750"), codesOf(list));
		assertTrue(list.isItemChecked(2));
		assertFalse(list.isItemChecked(0));

		// Leaving the edit page keeps the dragged order, and the tab then shows the same four
		// codes in that order.
		activity.onBackPressed();
		idle();
		assertEquals("自选股", title());
		assertEquals(List.of("000001", "601318", "600000", "300750"), tableCodes());
	}

	@Test
	public void selfStockCallsChangeTheListAndTellTheListeners() {
		final List<String> heard = new ArrayList<String>();
		// Records each selfStockChange call as "exist code"; a sync callback is not expected here.
		AppController.addSelfStockListener(new SelfStockListener() {
			public void selfStockChange(boolean exist, String stockCode) {
				heard.add(exist + " " + stockCode);
			}

			public void syncSelfStockSuccess() {
			}
		});
		// addSelfStock returns true only when the code is new, and the repeated add fires no
		// event, so heard ends with exactly one entry per real change.
		assertTrue(AppController.addSelfStock(2205, 1, "600036", "招商银行"));
		assertFalse(AppController.addSelfStock(2205, 1, "600036", "招商银行"));
		assertTrue(AppController.isSelfStock("600036"));
		idle();
		// A newly added code is appended after the four starting codes, at index 4.
		assertEquals("600036", tableCodes().get(4));
		// Deleting returns true once and false for a code that is no longer in the list, and the
		// table goes back to four rows.
		assertTrue(AppController.deleteSelfStock(2205, 1, "600036"));
		assertFalse(AppController.deleteSelfStock(2205, 1, "600036"));
		idle();
		assertEquals(4, tableCodes().size());
		assertEquals(List.of("true 600036", "false 600036"), heard);
	}
}
