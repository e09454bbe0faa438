/*
 * Forwards every touch it gets to an optional listener before handling it as a normal list, so the
 * owning table sees the same events the list scrolls on.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list of a query table; its touches also go to the table (DragableListViewTouchListener).
 */
public class ColumnDragableListView extends ListView {
	/** Takes the list's touches. */
	public interface DragableListViewTouchListener {
		void onListTouch(MotionEvent event);
	}

	private DragableListViewTouchListener touchListener;

	public ColumnDragableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragableListViewTouchListener(DragableListViewTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onListTouch(event);
		}
		// The listener only observes; the list's own result is returned, so scrolling and clicks
		// behave as they would without a listener.
		return super.onTouchEvent(event);
	}
}
