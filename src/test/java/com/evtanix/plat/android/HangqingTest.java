/*
 * Opens the 行情 tab before each test, then checks its expandable list of eight groups. Grid groups
 * show stock cards, ranking groups show rows, and valuation opens a page with mode buttons.
 * Helpers scroll a group or child into view to read its shown view, and read values from the
 * page's groupData.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.GHBPage;
import com.evtanix.optimize.StockListAdapter;
import com.evtanix.plat.android.CaiFuSecurity.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The 行情 tab and the valuation page, from the app's start. */
public class HangqingTest extends AppTestBase {
	@Before
	public void showTab() {
		activity.findViewById(R.id.tab_hangqing).performClick();
		idle();
	}

	private ExpandableListView list() {
		return (ExpandableListView) activity.findViewById(R.id.hangqing_list);
	}

	private GHBPage page() {
		return (GHBPage) list().getParent();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The shown view of a group's label bar (child -1) or of one of its children. */
	private View shown(int group, int child) {
		// A child of -1 selects the group's label bar, while any other value selects that child.
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		int flat = list().getFlatListPosition(packed);
		// Scrolling the item into view and idling lays it out, so it exists as a child view.
		list().setSelection(flat);
		idle();
		// Child views are indexed from the first visible position, not from 0 of the whole list.
		return list().getChildAt(flat - list().getFirstVisiblePosition());
	}

	private List<String> column(int group, int field) {
		List<String> values = new ArrayList<String>();
		// The loop reads field 'field' of each row in the group's data, up to its rowCount.
		for (int i = 0; i < page().groupData[group].rowCount; i++) {
			values.add(page().groupData[group].getValue(i, field));
		}
		return values;
	}

	private List<String> cardNames(int group) {
		GridView grid = (GridView) shown(group, 0).findViewById(R.id.gridview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(text(grid.getChildAt(i), R.id.stockname));
		}
		return names;
	}

	@Test
	public void marketTabShowsItsGroupsFromTheServer() {
		assertEquals("行情", title());
		// Eight groups come from the server, and group 0 is the valuation group.
		assertEquals(8, list().getExpandableListAdapter().getGroupCount());
		assertEquals("估值", text(shown(0, -1), R.id.label_title));
		assertEquals(List.of("浦发银行", "中国平安", "招商银行"), cardNames(0));
		// a card that showed a rise, reused for an unchanged price, shows no arrow
		GridView grid = (GridView) shown(0, 0).findViewById(R.id.gridview);
		// The first card shows a price arrow. It is then reused as convertView for 000001 from
		// group 3.
		View card = grid.getChildAt(0);
		assertTrue(card.findViewById(R.id.price_img).getBackground() != null);
		StockListAdapter cards = (StockListAdapter) grid.getAdapter();
		cards.setData(page().groupData[3]);
		cards.getView(column(3, 4).indexOf("000001"), card, grid);
		assertEquals("平安银行", text(card, R.id.stockname));
		// A reused card for a stock with no change must drop the arrow left over from its earlier
		// row.
		assertEquals(null, card.findViewById(R.id.price_img).getBackground());
		// A grid group has a single child that holds the whole grid, while a ranking group has one
		// child per row.
		assertEquals(1, list().getExpandableListAdapter().getChildrenCount(1));
		assertEquals(5, list().getExpandableListAdapter().getChildrenCount(2));
		assertEquals("涨幅榜", text(shown(2, -1), R.id.label_title));
		View row = shown(2, 0);
		assertEquals("宁德时代", text(row, R.id.stockname));
		assertEquals("300750", text(row, R.id.stockcode));
		assertEquals("3.22%", text(row, R.id.risepercent));
		// A rising price is coloured new_red and a falling one (-2.00%) new_green.
		assertEquals(activity.getColor(R.color.new_red),
				((TextView) row.findViewById(R.id.price)).getCurrentTextColor());
		row = shown(3, 0);
		assertEquals("万科A", text(row, R.id.stockname));
		assertEquals("-2.00%", text(row, R.id.risepercent));
		assertEquals(activity.getColor(R.color.new_green),
				((TextView) row.findViewById(R.id.price)).getCurrentTextColor());
	}

	@Test
	public void indexGridOfMoreThanSevenRowsShowsTheThreeMainIndexes() {
		// The index group has 8 rows, yet its grid shows only three named indexes.
		assertEquals(8, page().groupData[1].rowCount);
		assertEquals(List.of("上证指数", "深证成指", "创业板指"), cardNames(1));
		GridView grid = (GridView) shown(1, 0).findViewById(R.id.gridview);
		assertEquals("23.41", text(grid.getChildAt(2), R.id.riseprice));
		assertEquals("1.15%", text(grid.getChildAt(2), R.id.risepercent));
	}

	@Test
	public void rankingListsShowAndSortByTheirGroupsField() {
		// Field 4 gives the codes, and the rows come in this order for group 4.
		assertEquals(List.of("300750", "159915", "600000", "HK00700", "601318"), column(4, 4));
		assertEquals("0.66%", text(shown(4, 0), R.id.risepercent));
		assertEquals("成交额榜", text(shown(7, -1), R.id.label_title));
		// The last ranking group shows an amount in the risepercent field rather than a
		// percentage.
		assertEquals("45.08亿", text(shown(7, 0), R.id.risepercent));
	}

	@Test
	public void rankingBarsFoldAndGridBarsStayOpen() {
		int flat = list().getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
		shown(2, -1);
		// Tapping a ranking bar folds it and shows ▶. A second tap opens it again with ▼.
		shadowOf(list()).performItemClick(flat);
		idle();
		assertFalse(list().isGroupExpanded(2));
		assertEquals("▶", text(shown(2, -1), R.id.label_arrow));
		shadowOf(list()).performItemClick(flat);
		idle();
		assertTrue(list().isGroupExpanded(2));
		assertEquals("▼", text(shown(2, -1), R.id.label_arrow));

		// A grid group's bar stays open after a tap, and its arrow is hidden.
		flat = list().getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
		shown(1, -1);
		shadowOf(list()).performItemClick(flat);
		idle();
		assertTrue(list().isGroupExpanded(1));
		assertEquals(View.GONE, shown(1, -1).findViewById(R.id.label_arrow).getVisibility());
	}

	@Test
	public void tappingARankingRowOpensItsStock() {
		// Tapping the row's backid view opens the stock page for the second riser.
		shown(2, 1).findViewById(R.id.backid).performClick();
		idle();
		assertEquals("600000", ((TextView) activity.findViewById(R.id.stock_code)).getText());
		assertEquals("浦发银行", ((TextView) activity.findViewById(R.id.stock_name)).getText());
	}

	@Test
	public void tappingAnIndexCardOpensItsStock() {
		GridView grid = (GridView) shown(1, 0).findViewById(R.id.gridview);
		grid.getChildAt(1).performClick();
		idle();
		assertEquals("399001", ((TextView) activity.findViewById(R.id.stock_code)).getText());
		assertEquals("深证成指", ((TextView) activity.findViewById(R.id.stock_name)).getText());
		activity.onBackPressed();
		idle();
		// Going back from the stock page returns to the market tab.
		assertEquals("行情", title());
	}

	private List<String> valuationNames() {
		ListView list = (ListView) activity.findViewById(R.id.guzhi_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(text(list.getChildAt(i), R.id.stockname));
		}
		return names;
	}

	@Test
	public void valuationBarOpensThePageAndItsModesSwitchPages() {
		int flat = list().getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
		shown(0, -1);
		shadowOf(list()).performItemClick(flat);
		idle();
		assertEquals("估值", title());
		assertEquals(List.of("浦发银行", "中国平安", "招商银行"), valuationNames());
		// The page opens in mode 0, showing the same three stocks as the valuation grid.
		assertTrue(activity.findViewById(R.id.guzhi_mode_0).isSelected());

		activity.findViewById(R.id.guzhi_mode_1).performClick();
		idle();
		// Mode 1 swaps the list for another three stocks and moves the selected state to its own
		// button.
		assertEquals(List.of("宁德时代", "平安银行", "万科A"), valuationNames());
		assertTrue(activity.findViewById(R.id.guzhi_mode_1).isSelected());
		assertFalse(activity.findViewById(R.id.guzhi_mode_0).isSelected());
		ListView list = (ListView) activity.findViewById(R.id.guzhi_list);
		// In mode 1, the third row's price is coloured new_green like a falling price.
		assertEquals(activity.getColor(R.color.new_green),
				((TextView) list.getChildAt(2).findViewById(R.id.price)).getCurrentTextColor());

		activity.onBackPressed();
		idle();
		assertEquals("行情", title());
	}
}
