package com.evtanix.standin;

import com.evtanix.optimize.Event;
import com.evtanix.optimize.StockListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN part of BrokerServer (see there): the market groups of the 行情 tab (frame 3902), the
 * valuation pages (frame 2202, pages 4057 and 4058) and the holdings settings (frame 3907). It
 * computes each answer from the server's quotes and its own state keys (market.*, valuation.*,
 * holding.*, holdings.order) and the request text.
 */
class MarketDesk {
	/** Pages of frames 3902 and 2202. */
	static final int PAGE_INDEX = 1205;

	static final int PAGE_RANK = 1206;

	/** Pages of frame 3907: the holdings, and the holdings saved in a new order. */
	static final int PAGE_HOLDINGS = 1301;

	static final int PAGE_SAVE_HOLDINGS = 1302;

	static final int SPEED = 48;

	static final int TURNOVER = 34312;

	static final int VOLUME_RATIO = 34311;

	static final int AMOUNT = 19;

	private static final String INDEX_TYPE = "16";

	private static final int[] QUOTE_COLUMNS = { BrokerServer.NAME, BrokerServer.CODE,
			BrokerServer.PRICE, BrokerServer.CHANGE_PERCENT, BrokerServer.CHANGE, SPEED, TURNOVER,
			VOLUME_RATIO, AMOUNT };

	private static final String[] ACTIVITY_HEADERS = { "涨速", "换手", "量比", "金额" };

	private static final int[] HOLDING_COLUMNS = { 2103, 2102, 2117, 2121 };

	private final Map<String, BrokerServer.Quote> quotes;

	/** Per code: speed, turnover, volume ratio, amount. */
	private final Map<String, double[]> activity = new LinkedHashMap<String, double[]>();

	private final Map<Integer, List<String>> valuationPages = new LinkedHashMap<Integer, List<String>>();

	/** Holdings by code: name, quantity, cost; in holdings order. */
	private final Map<String, String[]> holdings = new LinkedHashMap<String, String[]>();

	MarketDesk(Properties state, Map<String, BrokerServer.Quote> quotes) {
		this.quotes = quotes;
		for (String key : state.stringPropertyNames()) {
			String value = state.getProperty(key);
			if (key.startsWith("market.")) {
				String[] v = value.split(",");
				double[] numbers = new double[v.length];
				for (int i = 0; i < v.length; i++) {
					numbers[i] = Double.parseDouble(v[i].trim());
				}
				activity.put(key.substring("market.".length()), numbers);
			} else if (key.startsWith("valuation.")) {
				valuationPages.put(Integer.valueOf(key.substring("valuation.".length())),
						codes(value));
			}
		}
		for (String code : codes(state.getProperty("holdings.order", ""))) {
			String value = state.getProperty("holding." + code);
			if (value != null) {
				holdings.put(code, value.split(","));
			}
		}
	}

	Event answer(int frameId, int pageId, Map<String, String> request) {
		if (frameId == 3907) {
			if (pageId == PAGE_SAVE_HOLDINGS) {
				saveHoldings(request.get("holdings"));
			}
			return holdingsTable();
		}
		List<BrokerServer.Quote> rows = new ArrayList<BrokerServer.Quote>();
		if (valuationPages.containsKey(pageId)) {
			for (String code : valuationPages.get(pageId)) {
				if (quotes.containsKey(code)) {
					rows.add(quotes.get(code));
				}
			}
		} else if (pageId == PAGE_INDEX || pageId == PAGE_RANK) {
			for (BrokerServer.Quote q : quotes.values()) {
				if (INDEX_TYPE.equals(q.type) == (pageId == PAGE_INDEX)) {
					rows.add(q);
				}
			}
		} else {
			return null;
		}
		sort(rows, intValue(request, "sortid", -1), intValue(request, "sortorder", -1));
		int start = Math.min(Math.max(intValue(request, "startrow", 0), 0), rows.size());
		int end = Math.min(start + Math.max(intValue(request, "rowcount", rows.size()), 0),
				rows.size());
		return quoteTable(rows.subList(start, end), rows.size(), start);
	}

	/** Sorts by the field, sortorder 0 descending and 1 ascending; -1 keeps the given order. */
	private void sort(List<BrokerServer.Quote> rows, final int field, int order) {
		if (field < 0 || order < 0) {
			return;
		}
		Comparator<BrokerServer.Quote> comparator = new Comparator<BrokerServer.Quote>() {
			public int compare(BrokerServer.Quote a, BrokerServer.Quote b) {
				int activityIndex = activityIndex(field);
				if (activityIndex >= 0) {
					return Double.compare(activity(a.code, activityIndex),
							activity(b.code, activityIndex));
				}
				return a.compareBy(field, b);
			}
		};
		Collections.sort(rows, order == 0 ? Collections.reverseOrder(comparator) : comparator);
	}

	private StockListData quoteTable(List<BrokerServer.Quote> rows, int total, int start) {
		int count = rows.size();
		String[][] values = new String[QUOTE_COLUMNS.length][count];
		int[][] colors = new int[QUOTE_COLUMNS.length][count];
		String[] headers = new String[QUOTE_COLUMNS.length];
		for (int c = 0; c < QUOTE_COLUMNS.length; c++) {
			int field = QUOTE_COLUMNS[c];
			int activityIndex = activityIndex(field);
			headers[c] = activityIndex >= 0 ? ACTIVITY_HEADERS[activityIndex]
					: BrokerServer.Quote.header(field);
			for (int r = 0; r < count; r++) {
				BrokerServer.Quote q = rows.get(r);
				if (activityIndex < 0) {
					values[c][r] = q.value(field);
					colors[c][r] = q.color(field);
					continue;
				}
				double n = activity(q.code, activityIndex);
				values[c][r] = Double.isNaN(n) ? "--" : format(field, n);
				colors[c][r] = field == SPEED && n > 0 ? BrokerServer.COLOR_UP
						: field == SPEED && n < 0 ? BrokerServer.COLOR_DOWN : 0;
			}
		}
		StockListData data = new StockListData(QUOTE_COLUMNS, headers, values, colors, count);
		data.setExtraValue(BrokerServer.START_ROW, Integer.valueOf(start));
		data.setExtraValue(BrokerServer.TOTAL_ROWS, Integer.valueOf(total));
		return data;
	}

	private static int activityIndex(int field) {
		switch (field) {
			case SPEED:
				return 0;
			case TURNOVER:
				return 1;
			case VOLUME_RATIO:
				return 2;
			case AMOUNT:
				return 3;
			default:
				return -1;
		}
	}

	private double activity(String code, int index) {
		double[] numbers = activity.get(code);
		return numbers != null && index < numbers.length ? numbers[index] : Double.NaN;
	}

	private static String format(int field, double n) {
		switch (field) {
			case SPEED:
			case TURNOVER:
				return String.format(Locale.US, "%.2f%%", n);
			case AMOUNT:
				return n >= 1e8 ? String.format(Locale.US, "%.2f亿", n / 1e8)
						: String.format(Locale.US, "%.2f万", n / 1e4);
			default:
				return String.format(Locale.US, "%.2f", n);
		}
	}

	// ---- holdings ----

	/** Keeps the holdings "code,quantity,cost|..." in that order; codes left out are removed. */
	private void saveHoldings(String text) {
		if (text == null) {
			return;
		}
		Map<String, String[]> saved = new LinkedHashMap<String, String[]>();
		for (String entry : text.split("\\|")) {
			String[] v = entry.split(",", -1);
			String[] old = holdings.get(v[0].trim());
			if (old != null) {
				saved.put(v[0].trim(), new String[] { old[0],
						v.length > 1 ? v[1].trim() : old[1], v.length > 2 ? v[2].trim() : old[2] });
			}
		}
		holdings.clear();
		holdings.putAll(saved);
	}

	/** Holdings by code: name, quantity, cost (AccountDesk reads them too). */
	Map<String, String[]> holdings() {
		return holdings;
	}

	private StockListData holdingsTable() {
		int count = holdings.size();
		String[][] values = new String[HOLDING_COLUMNS.length][count];
		int r = 0;
		for (Map.Entry<String, String[]> entry : holdings.entrySet()) {
			values[0][r] = entry.getKey();
			values[1][r] = entry.getValue()[0];
			values[2][r] = entry.getValue()[1];
			values[3][r] = entry.getValue()[2];
			r++;
		}
		return new StockListData(HOLDING_COLUMNS, new String[] { "代码", "名称", "持仓", "成本" },
				values, new int[HOLDING_COLUMNS.length][count], count);
	}

	private static List<String> codes(String text) {
		List<String> codes = new ArrayList<String>();
		for (String code : text.split(",")) {
			if (!code.trim().isEmpty()) {
				codes.add(code.trim());
			}
		}
		return codes;
	}

	private static int intValue(Map<String, String> request, String key, int defaultValue) {
		try {
			return Integer.parseInt(request.get(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
