package com.evtanix.standin;

import com.evtanix.optimize.Event;
import com.evtanix.optimize.StockListData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the broker's quote and trade server, which can't be had here. It runs in-process
 * behind AppController's request path, keeps its state (quotes, the self-stock list) in memory,
 * loaded from broker_state.properties (stubs/data), and computes every answer from that state
 * and the request text.
 */
public class BrokerServer {
	/** Field ids of the quote columns. */
	static final int CODE = 4;

	static final int NAME = 55;

	static final int PRICE = 10;

	static final int CHANGE_PERCENT = 34818;

	static final int CHANGE = 34821;

	static final int START_ROW = 34055;

	static final int TOTAL_ROWS = 34056;

	/** Colour codes, as ColorUtil reads them. */
	static final int COLOR_UP = 1;

	static final int COLOR_DOWN = 2;

	private static final int[] SELF_COLUMNS = { PRICE, CHANGE_PERCENT, CHANGE, NAME, CODE };

	private static BrokerServer instance;

	private final Map<String, Quote> quotes = new LinkedHashMap<String, Quote>();

	private final List<String> selfCodes = new ArrayList<String>();

	private final MarketDesk market;
	private final TradeDesk tradeDesk;
	private final CreditDesk creditDesk;
	private final AccountDesk accountDesk;

	private boolean online = true;

	public static synchronized BrokerServer getInstance() {
		if (instance == null) {
			instance = new BrokerServer();
		}
		return instance;
	}

	/** Drops the in-memory state; the next call loads it again from the data file. */
	public static synchronized void reset() {
		instance = null;
	}

	private BrokerServer() {
		Properties state = new Properties();
		try (InputStream in = BrokerServer.class.getResourceAsStream("/broker_state.properties")) {
			state.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("broker_state.properties unreadable", e);
		}
		List<String> keys = new ArrayList<String>(state.stringPropertyNames());
		Collections.sort(keys);
		for (String key : keys) {
			if (key.startsWith("stock.")) {
				String code = key.substring("stock.".length());
				String[] v = state.getProperty(key).split(",");
				quotes.put(code, new Quote(code, v[0], Double.parseDouble(v[1]),
						Double.parseDouble(v[2]), v[3]));
			}
		}
		selfCodes.addAll(split(state.getProperty("self", ""), ","));
		market = new MarketDesk(state, quotes);
		tradeDesk = new TradeDesk(state);
		creditDesk = new CreditDesk(state, tradeDesk);
		accountDesk = new AccountDesk(state, quotes, market.holdings(), tradeDesk);
	}

	/** Offline, the server answers nothing (a dropped connection). */
	public synchronized void setOnline(boolean online) {
		this.online = online;
	}

	public synchronized int keepAlives() {
		return tradeDesk.keepAlives;
	}

	/** The answer to a binary packet of a request code, or null. */
	public synchronized Event answer(int frameId, int pageId, int code, byte[] data) {
		return online ? tradeDesk.answerPacket(frameId, pageId, code, data) : null;
	}

	/** The answer to a text request, or null when the server has none for it. */
	public synchronized Event answer(int frameId, int pageId, String text) {
		Map<String, String> request = parse(text);
		if (!online) {
			return null;
		}
		if (creditDesk.handles(frameId, pageId)) {
			return creditDesk.answer(frameId, pageId, request);
		}
		if (tradeDesk.handles(frameId, pageId)) {
			return tradeDesk.answer(frameId, pageId, request);
		}
		if (accountDesk.handles(frameId, pageId)) {
			return accountDesk.answer(frameId, pageId, request);
		}
		if (frameId == 2201 && pageId == 1264) {
			return selfTable(request);
		}
		if (frameId == 2228 && pageId == 1254) {
			return selfList();
		}
		if (frameId == 2205) {
			return QuoteDesk.answer(this, pageId, request);
		}
		if (frameId == 3902 || frameId == 2202 || frameId == 3907) {
			return market.answer(frameId, pageId, request);
		}
		return null;
	}

	// ---- self stocks ----

	public synchronized boolean addSelfStock(String code) {
		if (code == null || selfCodes.contains(code)) {
			return false;
		}
		selfCodes.add(code);
		return true;
	}

	public synchronized boolean removeSelfStock(String code) {
		return selfCodes.remove(code);
	}

	public synchronized boolean isSelfStock(String code) {
		return selfCodes.contains(code);
	}

	/** Replaces the list with "c1|c2|"; null is an empty list. */
	public synchronized void saveSelfCodes(String codes) {
		selfCodes.clear();
		selfCodes.addAll(split(codes == null ? "" : codes, "\\|"));
	}

	/** Codes and names of the self stocks, in list order. */
	private StockListData selfList() {
		int rows = selfCodes.size();
		String[][] values = new String[2][rows];
		for (int i = 0; i < rows; i++) {
			Quote q = quote(selfCodes.get(i));
			values[0][i] = q.code;
			values[1][i] = q.name;
		}
		return new StockListData(new int[] { CODE, NAME }, new String[] { "代码", "名称" },
				values, new int[2][rows], rows);
	}

	/**
	 * A window of the self-stock quote table: sorted by sortid (sortorder 0 descending, 1
	 * ascending, -1 list order), rows startrow to startrow + rowcount, columns in columnorder.
	 */
	private StockListData selfTable(Map<String, String> request) {
		List<Quote> rows = new ArrayList<Quote>();
		for (String code : selfCodes) {
			rows.add(quote(code));
		}
		final int sortId = intValue(request, "sortid", -1);
		int sortOrder = intValue(request, "sortorder", -1);
		if (sortId >= 0 && sortOrder >= 0) {
			Comparator<Quote> comparator = new Comparator<Quote>() {
				public int compare(Quote a, Quote b) {
					return a.compareBy(sortId, b);
				}
			};
			Collections.sort(rows, sortOrder == 0 ? Collections.reverseOrder(comparator)
					: comparator);
		}
		int total = rows.size();
		int start = Math.min(Math.max(intValue(request, "startrow", 0), 0), total);
		int end = Math.min(start + Math.max(intValue(request, "rowcount", total), 0), total);
		int[] columns = columnOrder(request.get("columnorder"));
		int count = end - start;
		String[][] values = new String[columns.length][count];
		int[][] colors = new int[columns.length][count];
		String[] headers = new String[columns.length];
		for (int c = 0; c < columns.length; c++) {
			headers[c] = Quote.header(columns[c]);
			for (int r = 0; r < count; r++) {
				Quote q = rows.get(start + r);
				values[c][r] = q.value(columns[c]);
				colors[c][r] = q.color(columns[c]);
			}
		}
		StockListData data = new StockListData(columns, headers, values, colors, count);
		data.setExtraValue(START_ROW, Integer.valueOf(start));
		data.setExtraValue(TOTAL_ROWS, Integer.valueOf(total));
		return data;
	}

	/** The requested column order, limited to the table's columns; the table's own if none. */
	private static int[] columnOrder(String order) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : split(order == null ? "" : order, "\\|")) {
			try {
				int field = Integer.parseInt(id.trim());
				for (int known : SELF_COLUMNS) {
					if (known == field && !ids.contains(field)) {
						ids.add(field);
					}
				}
			} catch (NumberFormatException e) {
				// not a field id
			}
		}
		for (int known : SELF_COLUMNS) {
			if (!ids.contains(known)) {
				ids.add(known);
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	/** The stock's type, "0" for a stock the server does not know. */
	public synchronized String stockType(String code) {
		return QuoteDesk.stockType(this, code);
	}

	Quote quote(String code) {
		Quote q = quotes.get(code);
		return q != null ? q : new Quote(code, "--", Double.NaN, Double.NaN, "0");
	}

	// ---- request text ----

	/** The key=value lines of a request, separated by CR and LF. */
	static Map<String, String> parse(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null) {
			for (String line : text.split("[\r\n]+")) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
		return map;
	}

	static int intValue(Map<String, String> request, String key, int defaultValue) {
		try {
			return Integer.parseInt(request.get(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private static List<String> split(String text, String separator) {
		List<String> parts = new ArrayList<String>();
		for (String part : Arrays.asList(text.split(separator))) {
			if (!part.trim().isEmpty()) {
				parts.add(part.trim());
			}
		}
		return parts;
	}

	/** The quote of one stock. */
	static class Quote {
		final String code;

		final String name;

		final double price;

		final double preClose;

		final String type;

		Quote(String code, String name, double price, double preClose, String type) {
			this.code = code;
			this.name = name;
			this.price = price;
			this.preClose = preClose;
			this.type = type;
		}

		double change() {
			return price - preClose;
		}

		double changePercent() {
			return change() * 100 / preClose;
		}

		double number(int field) {
			switch (field) {
				case PRICE:
					return price;
				case CHANGE:
					return change();
				case CHANGE_PERCENT:
					return changePercent();
				default:
					return Double.NaN;
			}
		}

		String value(int field) {
			switch (field) {
				case CODE:
					return code;
				case NAME:
					return name;
				case CHANGE_PERCENT:
					return Double.isNaN(price) ? "--"
							: String.format(Locale.US, "%.2f%%", changePercent());
				default:
					double n = number(field);
					return Double.isNaN(n) ? "--" : String.format(Locale.US, "%.2f", n);
			}
		}

		int color(int field) {
			if (field == CODE || field == NAME || Double.isNaN(price)) {
				return 0;
			}
			double change = change();
			return change > 0 ? COLOR_UP : change < 0 ? COLOR_DOWN : 0;
		}

		int compareBy(int field, Quote other) {
			if (field == CODE) {
				return code.compareTo(other.code);
			}
			if (field == NAME) {
				return name.compareTo(other.name);
			}
			return Double.compare(number(field), other.number(field));
		}

		static String header(int field) {
			switch (field) {
				case CODE:
					return "代码";
				case NAME:
					return "名称";
				case PRICE:
					return "最新";
				case CHANGE_PERCENT:
					return "涨幅";
				default:
					return "涨跌";
			}
		}
	}
}
