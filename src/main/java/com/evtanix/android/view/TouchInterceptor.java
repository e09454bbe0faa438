/*
 * A touch that starts on a row inside the grip strip is intercepted and begins a drag. Later moves
 * update dragTo, and the release decides between removing the row and dropping it. dragFrom tells
 * whether a drag is in progress, and it is cleared on release or cancel. Touches outside the grip
 * fall through to the normal list handling.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evtanix.optimize.DropListener;
import com.evtanix.optimize.RemoveListener;

/**
 * A list whose rows are dragged by their grip, the right end of the row: the listeners hear the
 * drop at the new position, or the removal of a row dragged out to the left.
 */
public class TouchInterceptor extends ListView {
	private static final int GRIP_WIDTH_DP = 56;

	private DropListener dropListener;

	private RemoveListener removeListener;

	private int dragFrom = INVALID_POSITION;

	private int dragTo = INVALID_POSITION;

	private float downX;

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The grip width in pixels: at density 2, 56dp is the 112px strip at the right edge.
		float grip = GRIP_WIDTH_DP * getResources().getDisplayMetrics().density;
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - grip) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				// Both ends start at the pressed row, so releasing without moving drops nothing.
				dragFrom = dragTo = position;
				downX = ev.getX();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			// With no drag in progress, the list scrolls and clicks as usual.
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				dragTo = positionAt(ev.getY());
				break;
			case MotionEvent.ACTION_UP:
				// A leftward drag of more than half the width removes the row, and this is checked
				// before a drop. On a 720px list, pressing at 700 and releasing at 300 (400px
				// left, over 360) removes the row.
				if (removeListener != null && downX - ev.getX() > getWidth() / 2) {
					removeListener.remove(dragFrom);
				} else if (dropListener != null && dragTo != dragFrom) {
					dropListener.drop(dragFrom, dragTo);
				}
				dragFrom = dragTo = INVALID_POSITION;
				break;
			case MotionEvent.ACTION_CANCEL:
				dragFrom = dragTo = INVALID_POSITION;
				break;
			default:
				break;
		}
		// Every event of a drag is consumed, so the list itself does not scroll during it.
		return true;
	}

	/** The row under y, or the first or last row when y is above or below them. */
	private int positionAt(float y) {
		// An x of 1 probes just inside the left edge, so only y decides the row.
		int position = pointToPosition(1, (int) y);
		if (position != INVALID_POSITION) {
			return position;
		}
		// A y in a gap between rows or past the last row also ends up here; only a negative y maps
		// to the first visible row.
		return y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
	}
}
