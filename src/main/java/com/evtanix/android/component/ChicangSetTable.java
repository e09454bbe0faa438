/*
 * Holds the holdings list and keeps it in step with frame 3907. request asks for page 1301, and
 * receive rebuilds the list from the reply. Every drop, every removal and the page's removal send
 * the whole list back on page 1302. Typed volume and price live only in the row views until
 * readFields copies them into their items, so each save is preceded by it. The list and the ticked
 * codes are exposed to others through the static getters.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtanix.android.view.TouchInterceptor;
import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ChicangListAdapter;
import com.evtanix.optimize.ChicangStockItem;
import com.evtanix.optimize.DropListener;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.StockListData;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holdings settings (frame 3907): the holdings with their volume and cost price, dragged by the
 * grip to reorder, ticked and removed with the delete bar. Order, removals and edited fields are
 * saved to the server on each drop and removal, and when the page is left.
 */
public class ChicangSetTable extends RelativeLayout implements View.OnClickListener,
		PageComponent, EventReceiver, DropListener {
	/** Pages of frame 3907: the holdings, and the holdings saved as sent. */
	public static final int PAGE_HOLDINGS = 1301;

	public static final int PAGE_SAVE_HOLDINGS = 1302;

	/**
	 * The list object is final and only cleared and refilled, so a reference taken through
	 * getStockList always sees the current rows.
	 */
	private final List<ChicangStockItem> stockList = new ArrayList<ChicangStockItem>();

	/**
	 * Holds codes rather than positions, so ticks survive a drag; receive drops codes that are no
	 * longer in the reply.
	 */
	private final List<String> checkedCodes = new ArrayList<String>();

	private TouchInterceptor listView;

	private ChicangListAdapter adapter;

	public ChicangSetTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static List<ChicangStockItem> getStockList(ChicangSetTable table) {
		return table.stockList;
	}

	public static List<String> getCheckedCodes(ChicangSetTable table) {
		return table.checkedCodes;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (TouchInterceptor) findViewById(R.id.chicang_list);
		adapter = new ChicangListAdapter(this);
		listView.setAdapter(adapter);
		listView.setDropListener(this);
		findViewById(R.id.chicang_delete).setOnClickListener(this);
	}

	/** A tick of a row's remove flag, or the delete bar. */
	public void onClick(View v) {
		if (v.getId() == R.id.chicang_delete) {
			removeChecked();
			return;
		}
		// getPositionForView returns INVALID_POSITION when the clicked view is not inside a shown
		// row, and the click is then ignored.
		int position = listView.getPositionForView(v);
		if (position == ListView.INVALID_POSITION) {
			return;
		}
		CheckedTextView flag = (CheckedTextView) v;
		flag.toggle();
		String code = stockList.get(position).stockCode;
		if (flag.isChecked()) {
			// The contains check keeps each code in the list at most once.
			if (!checkedCodes.contains(code)) {
				checkedCodes.add(code);
			}
		} else {
			checkedCodes.remove(code);
		}
	}

	private void removeChecked() {
		if (checkedCodes.isEmpty()) {
			return;
		}
		// Typed values are read while the shown rows still line up with their positions; after the
		// list shrinks the row views would no longer match stockList.
		readFields();
		// Walking backwards keeps the indexes of items not yet visited valid while removing. Every
		// item whose code is ticked goes, so rows sharing a code are all removed.
		for (int i = stockList.size() - 1; i >= 0; i--) {
			if (checkedCodes.contains(stockList.get(i).stockCode)) {
				stockList.remove(i);
			}
		}
		checkedCodes.clear();
		adapter.notifyDataSetChanged();
		save();
	}

	public void drop(int from, int to) {
		// The fields are read before moveItem, while the visible rows still show the old order.
		readFields();
		adapter.moveItem(from, to);
		save();
	}

	/** Takes the volume and price typed into the shown rows into their items. */
	private void readFields() {
		// Only rows with a view hold edit fields. With first visible position 5 and four child
		// views, items 5 to 8 are updated and the others keep their last values. The size check
		// skips any child beyond the last item.
		int first = listView.getFirstVisiblePosition();
		for (int i = 0; i < listView.getChildCount(); i++) {
			int position = first + i;
			if (position < stockList.size()) {
				View row = listView.getChildAt(i);
				ChicangStockItem item = stockList.get(position);
				item.volume = ((EditText) row.findViewById(R.id.edit_stockvolume)).getText()
						.toString().trim();
				item.price = ((EditText) row.findViewById(R.id.edit_stockprice)).getText()
						.toString().trim();
			}
		}
	}

	/** Sends the holdings in their order, "code,volume,price|...". */
	private void save() {
		// For two holdings the text is "holdings=A1,100,9.5|B2,,|". Every item ends with '|', and
		// an empty list sends just "holdings=".
		StringBuilder text = new StringBuilder("holdings=");
		for (ChicangStockItem item : stockList) {
			text.append(item.stockCode).append(',').append(item.volume).append(',')
					.append(item.price).append('|');
		}
		send(PAGE_SAVE_HOLDINGS, text.toString());
	}

	private void send(int pageId, String text) {
		try {
			// The instance id from InstanceManager identifies this table in the request. A failed
			// send is only printed, and the local list stays changed.
			AppController.sendRequest(3907, pageId, InstanceManager.getInstanceId(this), text);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	public void request() {
		send(PAGE_HOLDINGS, "");
	}

	/** The holdings: 2103 code, 2102 name, 2117 volume, 2121 cost price. */
	public void receive(Event event) {
		if (!(event instanceof StockListData)) {
			return;
		}
		StockListData data = (StockListData) event;
		String[] codes = data.getData(2103);
		String[] names = data.getData(2102);
		String[] volumes = data.getData(2117);
		String[] prices = data.getData(2121);
		// All four columns must be present, or the reply is ignored and the current list stays.
		if (codes == null || names == null || volumes == null || prices == null) {
			return;
		}
		stockList.clear();
		for (int i = 0; i < data.getRowCount(); i++) {
			stockList.add(new ChicangStockItem(names[i], codes[i], volumes[i], prices[i]));
		}
		// Ticks of codes that left the holdings are dropped and the rest stay. The adapter is told
		// only after both lists agree.
		checkedCodes.retainAll(Arrays.asList(codes));
		adapter.notifyDataSetChanged();
	}

	public void onRemove() {
		// Saves the fields one last time before the instance id is released; send needs that id,
		// so the order matters.
		readFields();
		save();
		InstanceManager.releaseInstanceId(this);
	}
}
