/*
 * Shows two always-open groups read from resources, sort columns and sort directions, with one
 * checked row in each group. The choice lives in one OrderItemInfo: the constructor seeds it from
 * the two indexes stored under "_sp_hexin_table", and onChildClick replaces the tapped group's
 * pick and redraws. getSelectItemInfo hands out the live object, and nothing here writes the
 * preferences back.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtanix.optimize.OrderItemInfo;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * Two groups that together give one sort order: the column to sort by and the direction. A tap
 * on a row picks it in its group; the pick is kept in the OrderItemInfo, which starts from the
 * pick GGDdeSortLayout saved.
 */
public class TwoGroupAssociatedExpandableList extends ExpandableListView implements
		ExpandableListView.OnChildClickListener {
	private final String[] groups;

	private final String[][] children;

	private final OrderItemInfo info;

	/**
	 * The anonymous adapter reads groups, children and info only when the list asks for views. It
	 * is attached at the end of the constructor, after all three are set.
	 */
	private final BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
		public int getGroupCount() {
			return groups.length;
		}

		public int getChildrenCount(int group) {
			return children[group].length;
		}

		public Object getGroup(int group) {
			return groups[group];
		}

		public Object getChild(int group, int child) {
			return children[group][child];
		}

		public long getGroupId(int group) {
			return group;
		}

		public long getChildId(int group, int child) {
			return child;
		}

		// Ids are the plain indexes, which stay stable because the arrays never change after
		// construction.
		public boolean hasStableIds() {
			return true;
		}

		public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.dde_sort_group, parent, false);
			}
			((TextView) view).setText(groups[group]);
			return view;
		}

		public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.dde_sort_item, parent, false);
			}
			CheckedTextView text = (CheckedTextView) view;
			text.setText(children[group][child]);
			// Group 0 checks the row equal to the group-1 index, and any other group uses the
			// group-2 index. With the column pick at 2, only the third column row is checked.
			text.setChecked((group == 0 ? info.getGroup1Index() : info.getGroup2Index()) == child);
			return view;
		}

		public boolean isChildSelectable(int group, int child) {
			return true;
		}
	};

	public TwoGroupAssociatedExpandableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		groups = getResources().getStringArray(R.array.dde_sort_groups);
		children = new String[][] { getResources().getStringArray(R.array.dde_sort_columns),
				getResources().getStringArray(R.array.dde_sort_directions) };
		info = new OrderItemInfo(getResources().getIntArray(R.array.dde_sort_column_ids));
		// A missing preference gives 0, the first row of the group.
		info.select(0, SharedPrefs.getInt(context, "_sp_hexin_table", "gg_dde_group1_select_index", 0));
		info.select(1, SharedPrefs.getInt(context, "_sp_hexin_table", "gg_dde_group2_select_index", 0));
		setAdapter(adapter);
		setOnChildClickListener(this);
		// Every group is expanded at once, so both choices show without a tap.
		for (int i = 0; i < groups.length; i++) {
			expandGroup(i);
		}
	}

	public boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id) {
		info.select(group, child);
		adapter.notifyDataSetChanged();
		// Returning true marks the click as handled.
		return true;
	}

	public OrderItemInfo getSelectItemInfo() {
		return info;
	}
}
