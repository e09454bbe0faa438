/*
 * Builds one TextView row per OrderListItem and remembers the selected position.
 * setCurrentSelected marks and colors the row at that position. A tap selects the tapped row and
 * then tells every listener its position.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.OrderItemClickListener;
import com.evtanix.optimize.OrderListItem;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A vertical list of titled rows, one of them selected; a tapped row becomes the selected one and
 * its position goes to the listeners.
 */
public class OrderList extends LinearLayout implements View.OnClickListener {
	private final List<OrderItemClickListener> listeners = new ArrayList<OrderItemClickListener>();

	/**
	 * -1 means no row is selected; a position past the last row also highlights none.
	 */
	private int selected = -1;

	public OrderList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addClickListener(OrderItemClickListener listener) {
		listeners.add(listener);
	}

	public void removeListener() {
		listeners.clear();
	}

	/** Shows one row per item, in order. */
	public void setData(Vector items) {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < items.size(); i++) {
			TextView row = new TextView(getContext());
			row.setText(((OrderListItem) items.get(i)).getTitle());
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
			row.setMinHeight((int) (44 * density));
			// The tag holds the row's position, which onClick reads back. Rows are rebuilt on each
			// setData, so the tags always match the current order.
			row.setTag(Integer.valueOf(i));
			row.setOnClickListener(this);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Reapplies the old selection to the new rows, so position 2 stays highlighted if the new
		// data has at least three rows.
		setCurrentSelected(selected);
	}

	/** Highlights the row at position. */
	public void setCurrentSelected(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			TextView row = (TextView) getChildAt(i);
			row.setSelected(i == position);
			row.setTextColor(ThemeResources.getColor(getContext(),
					i == position ? R.color.new_red : R.color.text_dark));
		}
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		setCurrentSelected(position);
		// Iterating over a copy lets a listener add or remove listeners during the callback
		// without a ConcurrentModificationException.
		for (OrderItemClickListener listener : new ArrayList<OrderItemClickListener>(listeners)) {
			listener.onItemClick(position);
		}
	}
}
