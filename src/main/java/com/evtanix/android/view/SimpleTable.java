/*
 * Base for table lists. The view registers itself as its own scroll listener, records the
 * direction of the latest scroll in scrollMode, and calls requestVisibleRows each time scrolling
 * comes to rest. Subclasses override the empty hooks for loading, refreshing, context menus and
 * row names and codes. A subclass that implements OnItemLongClickListener is wired up to long
 * clicks automatically.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list of table rows that loads a window of rows around the visible ones: it tracks the scroll
 * direction and asks for the visible rows when scrolling stops.
 */
public class SimpleTable extends ListView implements AbsListView.OnScrollListener {
	/** 0 before any scroll, 1 scrolling up, 2 scrolling down. */
	protected int scrollMode = 0;

	/**
	 * The first visible row at the previous onScroll, compared with the next one to find the
	 * direction.
	 */
	private int lastFirstVisible;

	public SimpleTable(Context context) {
		super(context);
		init();
	}

	public SimpleTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SimpleTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(this);
		// Runs from every constructor, so a subclass that also listens for long clicks gets them
		// without registering itself.
		if (this instanceof AdapterView.OnItemLongClickListener) {
			setOnItemLongClickListener((AdapterView.OnItemLongClickListener) this);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// An unchanged first row keeps the previous direction: first rows of 5 and then 3 give 1,
		// and a further 3 keeps 1.
		if (firstVisibleItem < lastFirstVisible) {
			scrollMode = 1;
		} else if (firstVisibleItem > lastFirstVisible) {
			scrollMode = 2;
		}
		lastFirstVisible = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Rows are requested only when the list goes idle, not on every frame of a fling.
			requestVisibleRows();
		}
	}

	/** Fetches the rows that have become visible; the table decides whether a request is due. */
	protected void requestVisibleRows() {
	}

	/** Refreshes the table when a change notice of the given page concerns it. */
	protected void refreshIfNeeded(String pageId) {
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
		// When no items are added, the menu is cleared and nothing is shown.
		if (!fillContextMenu(menu)) {
			menu.clear();
		}
	}

	/** Fills the long-press menu of the pressed row; false for no menu. */
	protected boolean fillContextMenu(ContextMenu menu) {
		return false;
	}

	protected String getItemName(int position) {
		return null;
	}

	protected String getItemCode(int position) {
		return null;
	}
}
