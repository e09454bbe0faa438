/*
 * Drives the quote tab's expandable list of eight fixed groups, whose kind and sort are set by
 * position in GROUP_TYPES and SORT_TYPES. The replies go into groupData; the colors and adapters
 * are public or reachable through static getters. request starts a chain: it asks for group 0 and,
 * each time a reply is stored, asks for the next group. Only one request is out at a time, and
 * replies are matched by order. onRemove ends the chain.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.GHBPageAdapter;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteData;
import com.evtanix.optimize.Request;
import com.evtanix.optimize.StockListAdapter;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The 行情 tab (frame 3902): groups under label bars, the valuation grid, the index grid and
 * ranking lists. The groups are requested one after another; each reply fills its group.
 */
public class GHBPage extends LinearLayout implements PageComponent, EventReceiver,
		ExpandableListView.OnGroupClickListener {
	/** Pages of the groups' requests: valuation, indexes, rankings. */
	public static final int PAGE_GUZHI = 4057;

	public static final int PAGE_INDEX = 1205;

	public static final int PAGE_RANK = 1206;

	/** Group types: 0 valuation grid, 2 index grid, 1 ranking list. */
	private static final int[] GROUP_TYPES = { 0, 2, 1, 1, 1, 1, 1, 1 };

	/** Sort types of the groups; a ranking list's type picks its field and order. */
	private static final int[] SORT_TYPES = { -1, -1, 0, 1, 2, 3, 4, 5 };

	/** Rows of a ranking list. */
	private static final int RANK_ROWS = 5;

	/**
	 * The columns copied into each group's QuoteData, the same set for every group.
	 */
	private static final int[] FIELDS = { 55, 4, 10, 34818, 34821, 48, 34312, 34311, 19 };

	public QuoteData[] groupData = new QuoteData[GROUP_TYPES.length];

	public int nameColor;

	public int codeColor;

	public int itemBackgroundRes;

	public ExpandableListView listView;

	private GHBPageAdapter adapter;

	private StockListAdapter guzhiAdapter;

	private StockListAdapter gridAdapter;

	/** The group whose reply is awaited, or -1. */
	private int pendingGroup = -1;

	public GHBPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The page argument is not used; the type depends only on the position, which must be 0 to 7.
	 */
	public static int getGroupType(GHBPage page, int groupPosition) {
		return GROUP_TYPES[groupPosition];
	}

	public static int getSortType(GHBPage page, int groupPosition) {
		return SORT_TYPES[groupPosition];
	}

	public static StockListAdapter getGuzhiAdapter(GHBPage page) {
		return page.guzhiAdapter;
	}

	public static StockListAdapter getGridAdapter(GHBPage page) {
		return page.gridAdapter;
	}

	/** The field a ranking list of the sort type is sorted by and shows on its right. */
	public static int getSortField(int sortType) {
		// Types 0 and 1 share field 34818 and differ only in the sort order set in requestGroup.
		// Any type past 4 falls to 19, so both 5 and -1 use it.
		switch (sortType) {
			case 0:
			case 1:
				return 34818;
			case 2:
				return 48;
			case 3:
				return 34312;
			case 4:
				return 34311;
			default:
				return 19;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nameColor = ThemeResources.getColor(getContext(), R.color.text_dark);
		codeColor = ThemeResources.getColor(getContext(), R.color.hangqing_table_stockcode_color);
		itemBackgroundRes = ThemeResources.getDrawableRes(getContext(),
				R.drawable.list_item_backgroud);
		guzhiAdapter = new StockListAdapter(this);
		gridAdapter = new StockListAdapter(this);
		adapter = new GHBPageAdapter(this);
		listView = (ExpandableListView) findViewById(R.id.hangqing_list);
		// No indicator is drawn; updateGroupExpandState sets the label bar's arrow text instead.
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(this);
		listView.setAdapter(adapter);
		// All groups start expanded; onGroupClick keeps the grid groups from folding.
		for (int i = 0; i < groupData.length; i++) {
			listView.expandGroup(i);
		}
	}

	/** Fills a label bar: the group's title, and an arrow for a group that folds. */
	public void initLabelBar(View labelBar, int groupType, int sortType, boolean isExpanded,
			boolean isShowExpandal) {
		TextView title = (TextView) labelBar.findViewById(R.id.label_title);
		if (groupType == 0) {
			title.setText(R.string.hangqing_label_guzhi);
		} else if (groupType == 2) {
			title.setText(R.string.hangqing_label_index);
		} else {
			String[] titles = getResources().getStringArray(R.array.hangqing_rank_titles);
			// The sort type is clamped into the titles array, so -1 gets the first title and a
			// type beyond the array gets the last.
			title.setText(titles[Math.min(Math.max(sortType, 0), titles.length - 1)]);
		}
		title.setTextColor(nameColor);
		labelBar.findViewById(R.id.label_arrow).setVisibility(
				isShowExpandal ? View.VISIBLE : View.GONE);
		// Only the valuation bar shows its more marker.
		labelBar.findViewById(R.id.label_more).setVisibility(
				groupType == 0 ? View.VISIBLE : View.GONE);
	}

	public void updateGroupExpandState(View labelBar, int groupPosition, boolean isExpanded) {
		((TextView) labelBar.findViewById(R.id.label_arrow)).setText(isExpanded ? "▼" : "▶");
	}

	/** Grid groups stay open; the 估值 bar opens the valuation page; ranking bars fold. */
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		int type = getGroupType(this, groupPosition);
		if (type == 0) {
			AppController.dispatch(new Request(1, 2202, (byte) 1));
		}
		// True consumes the click, so the list does not fold the group. Only ranking groups (type
		// 1) return false and fold; the valuation bar also dispatches page 2202.
		return type != 1;
	}

	public void request() {
		// pendingGroup is set before sending, so the reply for group 0 is accepted; calling
		// request again restarts the chain from group 0.
		pendingGroup = 0;
		requestGroup(0);
	}

	private void requestGroup(int group) {
		int pageId;
		String text;
		switch (getGroupType(this, group)) {
			case 0:
				pageId = PAGE_GUZHI;
				// Valuation asks for seven rows with sortid 34818 and order 0; the index grid asks
				// for twenty rows without a sort.
				text = "sortid=34818\nsortorder=0\nstartrow=0\nrowcount=7";
				break;
			case 2:
				pageId = PAGE_INDEX;
				text = "startrow=0\nrowcount=20";
				break;
			default:
				int sortType = getSortType(this, group);
				pageId = PAGE_RANK;
				// For group 3, sort type 1 gives
				// "sortid=34818\nsortorder=1\nstartrow=0\nrowcount=5"; every other ranking uses
				// order 0.
				text = "sortid=" + getSortField(sortType) + "\nsortorder=" + (sortType == 1 ? 1 : 0)
						+ "\nstartrow=0\nrowcount=" + RANK_ROWS;
				break;
		}
		try {
			AppController.sendRequest(3902, pageId, InstanceManager.getInstanceId(this), text);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	public void receive(Event event) {
		// Replies that come before the chain begins or after it ends are ignored.
		if (!(event instanceof StockListData) || pendingGroup < 0) {
			return;
		}
		// The reply is taken to belong to the awaited group, since only that group's request is
		// out.
		groupData[pendingGroup] = QuoteData.from((StockListData) event, FIELDS);
		adapter.notifyDataSetChanged();
		pendingGroup++;
		// After the eighth group the chain stops and pendingGroup goes back to -1.
		if (pendingGroup < groupData.length) {
			requestGroup(pendingGroup);
		} else {
			pendingGroup = -1;
		}
	}

	public void onRemove() {
		// Setting -1 first makes receive ignore any reply that comes late.
		pendingGroup = -1;
		InstanceManager.releaseInstanceId(this);
	}
}
