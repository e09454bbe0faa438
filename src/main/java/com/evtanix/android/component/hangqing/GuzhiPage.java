/*
 * Shows one valuation table of up to 20 stocks sorted on field 34818. The two mode buttons or a
 * runtime parameter pick pageId, and request asks for that page under this view's instance id.
 * receive turns each StockListData reply into QuoteData, which the inner adapter renders. pageId
 * is shared by showMode, which marks the matching button, and by request. data is shared with the
 * adapter and stays null until the first reply. parseRuntimeParam needs the page to be inflated,
 * because showMode looks up the buttons.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ColorUtil;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.GuzhiPageClickListener;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteData;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The valuation page (frame 2202): its two mode buttons reopen it on page 4057 or 4058 (param
 * 40), and the list shows that page's stocks.
 */
public class GuzhiPage extends LinearLayout implements PageComponent, EventReceiver {
	/**
	 * Field ids pulled out of each reply; the adapter reads the name (55), code (4), price (10)
	 * and change (34818) by these same ids.
	 */
	private static final int[] FIELDS = { 55, 4, 10, 34818 };

	/**
	 * Starts at 4057, so the first mode button is selected before any parameter arrives.
	 */
	private int pageId = 4057;

	private QuoteData data;

	private final QuoteAdapter adapter = new QuoteAdapter();

	public GuzhiPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each button's GuzhiPageClickListener is given its mode index, 0 or 1.
		findViewById(R.id.guzhi_mode_0).setOnClickListener(new GuzhiPageClickListener(this, 0));
		findViewById(R.id.guzhi_mode_1).setOnClickListener(new GuzhiPageClickListener(this, 1));
		((ListView) findViewById(R.id.guzhi_list)).setAdapter(adapter);
		// Marks the button of the current pageId; with a pageId other than 4057 or 4058, neither
		// button is selected.
		showMode();
	}

	private void showMode() {
		findViewById(R.id.guzhi_mode_0).setSelected(pageId == 4057);
		findViewById(R.id.guzhi_mode_1).setSelected(pageId == 4058);
	}

	public void parseRuntimeParam(RuntimeParamHolder param) {
		// Only an Integer value of type 40 changes the page; any other parameter is ignored and
		// pageId keeps its last value.
		if (param.getType() == 40 && param.getValue() instanceof Integer) {
			pageId = ((Integer) param.getValue()).intValue();
			showMode();
		}
	}

	public void request() {
		try {
			// Asks for rows 0 to 19 of the current page, sorted on field 34818, tagged with this
			// view's instance id.
			AppController.sendRequest(2202, pageId, InstanceManager.getInstanceId(this),
					"sortid=34818\nsortorder=0\nstartrow=0\nrowcount=20");
		} catch (ApiException e) {
			// A failed send is only logged; the list keeps the rows it already had.
			e.printStackTrace();
		}
	}

	public void receive(Event event) {
		if (event instanceof StockListData) {
			// Each reply replaces the whole table rather than merging into it, so the list shows
			// only the latest reply.
			data = QuoteData.from((StockListData) event, FIELDS);
			adapter.notifyDataSetChanged();
		}
	}

	public void onRemove() {
		// Releases the instance id that request sent under.
		InstanceManager.releaseInstanceId(this);
	}

	/** Rows of name, code, price and change %, prices coloured by direction. */
	private class QuoteAdapter extends BaseAdapter {
		public int getCount() {
			// The count is 0 until the first reply, so getView is never asked for a row while data
			// is null.
			return data != null ? data.rowCount : 0;
		}

		public Object getItem(int position) {
			// A row's item is its stock code.
			return data.getValue(position, 4);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row view the list hands back; every field is set again below, so no text
			// from an earlier row remains.
			View view = convertView != null ? convertView : LayoutInflater.from(getContext())
					.inflate(R.layout.hushen_listview_item, parent, false);
			((TextView) view.findViewById(R.id.stockname)).setText(data.getValue(position, 55));
			((TextView) view.findViewById(R.id.stockcode)).setText(data.getValue(position, 4));
			TextView price = (TextView) view.findViewById(R.id.price);
			price.setText(data.getValue(position, 10));
			// The colour comes from the reply's colour for that cell, mapped to a text colour for
			// this context.
			price.setTextColor(ColorUtil.getTextColor(data.getColor(position, 10), getContext()));
			TextView change = (TextView) view.findViewById(R.id.risepercent);
			change.setText(data.getValue(position, 34818));
			change.setTextColor(ColorUtil.getTextColor(data.getColor(position, 34818),
					getContext()));
			// The divider colour is read from the theme on every bind, so a theme change shows as
			// soon as rows are rebound.
			view.findViewById(R.id.dividerline).setBackgroundColor(
					ThemeResources.getColor(getContext(), R.color.list_divide_color));
			return view;
		}
	}
}
