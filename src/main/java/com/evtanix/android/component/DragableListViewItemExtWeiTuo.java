/*
 * Rebuilds its row of equal-width titles for each reply. When sorting is on and a handler is set,
 * a tap on a title posts message 0 with that column's field id as arg1.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header row of a query table: one title per column of the reply.
 */
public class DragableListViewItemExtWeiTuo extends LinearLayout {
	private boolean sortable = true;

	private Handler handler;

	public DragableListViewItemExtWeiTuo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether a tap on a title sorts the table (sent to the handler). */
	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public void setMhandler(Handler handler) {
		this.handler = handler;
	}

	public void setTitles(String[] titles, final int[] fieldIds) {
		removeAllViews();
		// Null titles leave the row empty; fieldIds must be at least as long as titles.
		for (int i = 0; titles != null && i < titles.length; i++) {
			TextView title = new TextView(getContext());
			title.setGravity(Gravity.CENTER);
			title.setTextSize(12);
			title.setText(titles[i]);
			final int field = fieldIds[i];
			// sortable and handler are read only while titles are built, so they must be set
			// before setTitles; changing them later leaves existing titles as they were.
			if (sortable && handler != null) {
				title.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						handler.obtainMessage(0, field, 0).sendToTarget();
					}
				});
			}
			addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
