/*
 * These tests drive controls that no page opens on its own: the holdings list reached through a
 * posted request, the font dialog runnable, an inflated curve button layout and the bitmap cache.
 * Each test checks both what is shown and what is kept.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtanix.android.component.ChicangSetTable;
import com.evtanix.android.component.curve.CurveButtonLayout;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.ChicangListAdapter;
import com.evtanix.optimize.ChicangStockItem;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.FontSettingDialogRunnable;
import com.evtanix.optimize.FooterClickListener;
import com.evtanix.optimize.ImageLoadRequest;
import com.evtanix.optimize.OrderItemClickListener;
import com.evtanix.optimize.Request;
import com.evtanix.plat.android.CaiFuSecurity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Holdings settings, the font dialog and the caller-less controls. */
public class ControlsTest extends AppTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// ---- holdings settings ----

	private ListView openHoldings() {
		// Frame 3907 is asked for through AppController, and the idle lets the page show before
		// its title is checked.
		AppController.postRequest(new Request(1, 3907, (byte) 1));
		idle();
		assertEquals("持仓设置", text(activity.getWindow().getDecorView(), R.id.title_text));
		return (ListView) activity.findViewById(R.id.chicang_list);
	}

	private static List<String> codes(ListView list) {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			codes.add(((ChicangStockItem) list.getAdapter().getItem(i)).stockCode);
		}
		return codes;
	}

	@Test
	public void holdingsAreReorderedRemovedAndKept() {
		ListView list = openHoldings();
		assertEquals(List.of("600036", "000002", "300750", "601318", "159915"), codes(list));
		View row = list.getChildAt(0);
		assertEquals("招商银行", text(row, R.id.view_touchinterceptor_stockname));
		assertEquals("600036", text(row, R.id.view_touchinterceptor_stockcode));
		assertEquals("1000", text(row, R.id.edit_stockvolume));
		assertEquals("33.50", text(row, R.id.edit_stockprice));
		// The fifth row's name is shown shortened, ending in "..".
		assertEquals("创业板..", text(list.getChildAt(4), R.id.view_touchinterceptor_stockname));

		// The touches land 5 px inside the list's right edge at the same x. Pressing on row 0 and
		// releasing on row 2 drags the first holding to index 2.
		float x = list.getWidth() - 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getChildAt(0).getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, list.getChildAt(2).getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, list.getChildAt(2).getTop() + 5, 0));
		idle();
		// The drag moves A from [A,B,C,D,E] to index 2, which gives [B,C,A,D,E].
		assertEquals(List.of("000002", "300750", "600036", "601318", "159915"), codes(list));

		// Row 1 (300750) is checked once, and row 3 (601318) is checked twice, so it ends
		// unchecked. That leaves 300750 as the only checked code.
		list.getChildAt(1).findViewById(R.id.view_touchinterceptor_removeflag).performClick();
		list.getChildAt(3).findViewById(R.id.view_touchinterceptor_removeflag).performClick();
		list.getChildAt(3).findViewById(R.id.view_touchinterceptor_removeflag).performClick();
		assertEquals(List.of("300750"), ChicangSetTable.getCheckedCodes((ChicangSetTable) list.getParent()));
		activity.findViewById(R.id.chicang_delete).performClick();
		idle();
		assertEquals(List.of("000002", "600036", "601318", "159915"), codes(list));
		// The row that moved into index 1 after the delete does not keep the removed row's checked
		// mark.
		assertFalse(((CheckedTextView) list.getChildAt(1).findViewById(R.id.view_touchinterceptor_removeflag)).isChecked());

		((EditText) list.getChildAt(0).findViewById(R.id.edit_stockvolume)).setText("2500");
		// The edited volume and the new order must still be there after leaving and reopening the
		// page.
		activity.onBackPressed();
		idle();
		list = openHoldings();
		assertEquals(List.of("000002", "600036", "601318", "159915"), codes(list));
		assertEquals("2500", text(list.getChildAt(0), R.id.edit_stockvolume));
	}

	@Test
	public void moveItemInsertsIntoTheShortenedList() {
		ListView list = openHoldings();
		ChicangListAdapter adapter = (ChicangListAdapter) list.getAdapter();
		// The item is removed first and then inserted into the shortened list. Removing index 4
		// gives [A,B,C,D], and inserting at 1 gives [A,E,B,C,D].
		adapter.moveItem(4, 1);
		assertEquals(List.of("600036", "159915", "000002", "300750", "601318"), codes(list));
		// Removing E at index 1 leaves four items, so inserting at 4 puts it back at the end.
		adapter.moveItem(1, 4);
		assertEquals(List.of("600036", "000002", "300750", "601318", "159915"), codes(list));
		// Moving an item to its own index leaves the order unchanged.
		adapter.moveItem(2, 2);
		assertEquals(List.of("600036", "000002", "300750", "601318", "159915"), codes(list));
	}

	// ---- font setting ----

	@Test
	public void fontDialogKeepsTheChosenSizeAndCloses() {
		new FontSettingDialogRunnable(activity).run();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The middle size is selected when no size has been saved yet.
		assertTrue(((RadioButton) dialog.findViewById(R.id.font_middle)).isChecked());
		dialog.findViewById(R.id.font_large).performClick();
		dialog.findViewById(R.id.font_save).performClick();
		assertFalse(dialog.isShowing());
		// Saving the large size stores 20 under "font_size" in "hexin_preferences" and closes the
		// dialog.
		assertEquals(20, activity.getSharedPreferences("hexin_preferences", Context.MODE_PRIVATE)
				.getInt("font_size", 0));

		new FontSettingDialogRunnable(activity).run();
		// A new dialog reads the saved size back and preselects the large button.
		assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.font_large)).isChecked());
	}

	// ---- curve button layout ----

	@Test
	public void curveButtonsShowTheTitlesAndTheFooterOpens1724() {
		CurveButtonLayout layout = (CurveButtonLayout) LayoutInflater.from(activity).inflate(
				R.layout.curve_button_layout, null);
		List<CurveItem> items = List.of(new CurveItem(7, "分时"), new CurveItem(8, "日K"),
				new CurveItem(9, "周K"));
		final List<String> heard = new ArrayList<String>();
		layout.setOrderListItemClickListener(new OrderItemClickListener() {
			public void onItemClick(int position) {
				heard.add("item " + position);
			}
		});
		layout.addClickListener(new FooterClickListener() {
			public void onFooterClick() {
				heard.add("footer");
			}
		});
		// The selected index 5 is outside the three items, so the first button ends up selected,
		// as asserted below.
		layout.setData(items, "指标", 5, true);
		assertEquals("指标", text(layout, R.id.curve_button_header));
		ViewGroup orderList = (ViewGroup) layout.findViewById(R.id.curve_button_orderlist);
		assertEquals(3, orderList.getChildCount());
		assertEquals("日K", ((TextView) orderList.getChildAt(1)).getText().toString());
		assertTrue(orderList.getChildAt(0).isSelected());

		orderList.getChildAt(2).performClick();
		assertTrue(orderList.getChildAt(2).isSelected());
		// getItemID returns the id of the item at that position, and the third item was made with
		// 9.
		assertEquals(9, layout.getItemID(2));
		// The log is cleared first, so only the footer tap can produce the "frame 1724" message.
		ShadowLog.clear();
		layout.findViewById(R.id.curve_button_footer).performClick();
		idle();
		assertEquals(List.of("item 2", "footer"), heard);
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("frame 1724")));

		// With a valid index of 1 and the last argument false, the second button is selected and
		// the footer is hidden.
		layout.setData(items, "指标", 1, false);
		assertEquals(View.GONE, layout.findViewById(R.id.curve_footer_layout).getVisibility());
		assertTrue(orderList.getChildAt(1).isSelected());
	}

	// ---- bitmap cache ----

	private File png(String name, int width, int height) throws Exception {
		File file = folder.newFile(name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapCacheLoadsCachesDownloadsAndClears() throws Exception {
		BitmapCacheManager cache = BitmapCacheManager.getInstance();
		// The drawable decodes to 12 px wide, and asking again returns the same Bitmap object from
		// the cache.
		Bitmap resource = cache.getResourceBitmap(activity, R.drawable.red_arrow);
		assertEquals(12, resource.getWidth());
		assertSame(resource, cache.getResourceBitmap(activity, R.drawable.red_arrow));

		File big = png("big.png", 64, 32);
		// Without sampling, the full 64 px width is kept.
		assertEquals(64, cache.getFileBitmap(big.getPath()).getWidth());
		File other = png("other.png", 64, 32);
		// A separate file is used so the cached big.png does not answer. Asking for 16x8 from
		// 64x32 gives a bitmap 16 px wide.
		assertEquals(16, cache.getSampledFileBitmap(other.getPath(), 16, 8).getWidth());

		final List<Integer> messages = new ArrayList<Integer>();
		ImageLoadRequest request = new ImageLoadRequest();
		request.handler = new Handler(Looper.getMainLooper(), m -> messages.add(m.what));
		request.url = big.toURI().toString();
		request.messageWhat = 7;
		request.saveToFile = true;
		String key = new File(folder.getRoot(), "cache/loaded.png").getPath();
		// With a request, nothing is cached for the key yet, so null comes back and the load runs
		// elsewhere. The load later posts message 7 to the request's handler.
		assertNull(cache.loadBitmap(activity, 3, key, request));
		// Polls for up to 100 x 20 ms. Each idle runs the main-looper handler that records the
		// message.
		for (int i = 0; i < 100 && messages.isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(List.of(7), messages);
		// The same call now finds the bitmap in group 3 and returns it.
		Bitmap loaded = cache.loadBitmap(activity, 3, key, request);
		assertEquals(64, loaded.getWidth());
		// saveToFile writes the image to the key path, and this may finish after the message, so
		// it is polled separately.
		for (int i = 0; i < 100 && !new File(key).exists(); i++) {
			Thread.sleep(20);
		}
		assertTrue(new File(key).exists());

		// Clearing group 3 recycles the bitmaps it held.
		cache.clearCache(3);
		assertTrue(loaded.isRecycled());
		// With no request given, a bitmap still comes back, coming from the file saved under the
		// key after the clear.
		assertNotNull(cache.loadBitmap(activity, 3, key, null));
	}
}
