/*
 * Base of the query tables: subclasses supply the list, its adapter and the header, and
 * setTableData pushes a reply into both the header titles and the adapter. mBusy is cleared by
 * every setTableData. onScrollStateChanged calls checkLoadMore only when scrolling comes to rest
 * and no request is out.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evtanix.optimize.StockListData;

/**
 * A query table: a header row above a list, filled from a table reply. When scrolling stops,
 * checkLoadMore may ask for rows outside the loaded window.
 */
public class ColumnDragableTableWeiTuo extends LinearLayout implements AbsListView.OnScrollListener,
		ColumnDragableListView.DragableListViewTouchListener {
	/** The table's rows, taken from a reply. */
	public abstract static class SimpleListAdapter extends BaseAdapter {
		public abstract void setData(StockListData data);
	}

	protected ColumnDragableListView listview;

	/** True while a request for rows is out. */
	protected boolean mBusy;

	protected SimpleListAdapter simpleListAdapter;

	protected DragableListViewItemExtWeiTuo header;

	/** Where the header's sort taps go. */
	protected Handler sortHandler = new Handler(Looper.getMainLooper());

	public ColumnDragableTableWeiTuo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Shows a reply (null empties the table). */
	public void setTableData(StockListData data) {
		// Any reply, even a null one, ends the wait, so the next idle scroll may ask again.
		mBusy = false;
		header.setTitles(data != null ? data.getTitles() : null,
				data != null ? data.getFieldIds() : null);
		simpleListAdapter.setData(data);
	}

	protected void checkLoadMore() {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The !mBusy test keeps repeated stops from asking again while a request is still out.
		if (scrollState == SCROLL_STATE_IDLE && !mBusy) {
			checkLoadMore();
		}
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	public void onListTouch(MotionEvent event) {
	}
}
