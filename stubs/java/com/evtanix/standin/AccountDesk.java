package com.evtanix.standin;

import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.StockListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the account side of the broker's trade server, which can't be had here: the
 * logged-in account's cash per currency (trade.cash.*), its holdings (MarketDesk's holding.*),
 * orders (trade.orders) and new-share quotas (trade.quota). It answers the holdings and capital
 * of frames 2605 (RMB), 2628 (USD) and 2629 (HKD), the order query 2604/2032 over a date range
 * and the quotas 3058/20435, computing market value, profit and totals from its state and the
 * server's quotes. Without a trade login it answers 3000 (logged out).
 */
class AccountDesk {
	/** Holdings columns: code, name, price, profit, profit %, quantity, cost, value, available, market. */
	private static final int[] HOLDING_COLUMNS = { 2103, 2102, 2125, 2147, 3616, 2117, 2121, 2122,
			2124, 2172 };

	private static final String[] HOLDING_HEADERS = { "代码", "名称", "最新", "盈亏", "盈亏比例", "持仓",
			"成本价", "市值", "可用", "市场" };

	/** Capital columns: withdrawable, available, total assets, market value, profit. */
	private static final int[] CAPITAL_COLUMNS = { 36623, 36625, 36626, 36628, 36629 };

	private static final String[] CAPITAL_HEADERS = { "可取资金", "可用资金", "总资产", "总市值", "浮动盈亏" };

	/** Order columns: date, code, name, direction, price, quantity, status. */
	private static final int[] ORDER_COLUMNS = { 2139, 2103, 2102, 2109, 2127, 2126, 2105 };

	private static final String[] ORDER_HEADERS = { "日期", "代码", "名称", "操作", "委托价", "数量", "状态" };

	private final Properties state;

	private final Map<String, BrokerServer.Quote> quotes;

	private final Map<String, String[]> holdings;

	private final TradeDesk tradeDesk;

	AccountDesk(Properties state, Map<String, BrokerServer.Quote> quotes,
			Map<String, String[]> holdings, TradeDesk tradeDesk) {
		this.state = state;
		this.quotes = quotes;
		this.holdings = holdings;
		this.tradeDesk = tradeDesk;
	}

	boolean handles(int frameId, int pageId) {
		return frameId == 2605 || frameId == 2628 || frameId == 2629
				|| (frameId == 2604 && pageId == 2032) || (frameId == 3058 && pageId == 20435);
	}

	Event answer(int frameId, int pageId, Map<String, String> request) {
		if (!tradeDesk.isLoggedIn()) {
			return new ErrorMessage(3000, frameId, pageId, 0, "系统信息", "交易已退出，请重新登录");
		}
		if (frameId == 2604) {
			return orders(request);
		}
		if (frameId == 3058) {
			return quotas();
		}
		return capital(frameId == 2628 ? "USD" : frameId == 2629 ? "HKD" : "RMB");
	}

	/** The currency's capital, and for RMB the holdings with their value and profit. */
	private StockListData capital(String currency) {
		List<String> codes = new ArrayList<String>();
		if (currency.equals("RMB")) {
			codes.addAll(holdings.keySet());
		}
		int rows = codes.size();
		String[][] values = new String[HOLDING_COLUMNS.length + CAPITAL_COLUMNS.length][];
		int[][] colors = new int[values.length][];
		for (int c = 0; c < HOLDING_COLUMNS.length; c++) {
			values[c] = new String[rows];
			colors[c] = new int[rows];
		}
		double marketValue = 0;
		double profit = 0;
		for (int r = 0; r < rows; r++) {
			String code = codes.get(r);
			String[] h = holdings.get(code);
			BrokerServer.Quote q = quotes.get(code);
			long quantity = Long.parseLong(h[1].trim());
			double cost = Double.parseDouble(h[2].trim());
			double price = q != null ? q.price : cost;
			double value = price * quantity;
			double gain = (price - cost) * quantity;
			marketValue += value;
			profit += gain;
			int gainColor = gain > 0 ? BrokerServer.COLOR_UP : gain < 0 ? BrokerServer.COLOR_DOWN : 0;
			String[] row = { code, h[0], money(price), money(gain),
					money(cost == 0 ? 0 : (price - cost) * 100 / cost) + "%", String.valueOf(quantity),
					money(cost), money(value), String.valueOf(quantity - pendingSells(code)),
					code.startsWith("6") ? "沪A" : "深A" };
			for (int c = 0; c < row.length; c++) {
				values[c][r] = row[c];
			}
			colors[2][r] = q != null ? q.color(BrokerServer.PRICE) : 0;
			colors[3][r] = gainColor;
			colors[4][r] = gainColor;
		}
		String[] cash = state.getProperty("trade.cash." + currency, "0,0").split(",");
		double available = Double.parseDouble(cash[0].trim());
		String[] capital = { money(Double.parseDouble(cash[1].trim())), money(available),
				money(available + marketValue), money(marketValue), money(profit) };
		for (int c = 0; c < CAPITAL_COLUMNS.length; c++) {
			int n = Math.max(rows, 1);
			values[HOLDING_COLUMNS.length + c] = new String[n];
			colors[HOLDING_COLUMNS.length + c] = new int[n];
			java.util.Arrays.fill(values[HOLDING_COLUMNS.length + c], capital[c]);
		}
		return new StockListData(concat(HOLDING_COLUMNS, CAPITAL_COLUMNS),
				concat(HOLDING_HEADERS, CAPITAL_HEADERS), values, colors, rows);
	}

	/** The quantity of the stock's sell orders not yet filled. */
	private long pendingSells(String code) {
		long pending = 0;
		for (String[] o : orderList()) {
			if (o[2].equals(code) && o[3].equals("卖出") && o[6].equals("未成")) {
				pending += Long.parseLong(o[5]);
			}
		}
		return pending;
	}

	/** The orders dated from ctrlvalue_0 (36633) to ctrlvalue_1 (36634), yyyyMMdd, both kept. */
	private Event orders(Map<String, String> request) {
		String start = "36633".equals(request.get("ctrlid_0")) ? request.get("ctrlvalue_0") : null;
		String end = "36634".equals(request.get("ctrlid_1")) ? request.get("ctrlvalue_1") : null;
		if (start == null || end == null || !start.matches("\\d{8}") || !end.matches("\\d{8}")) {
			return new ErrorMessage(-1, 2604, 2032, 0, "提示", "查询日期不正确");
		}
		List<String[]> found = new ArrayList<String[]>();
		for (String[] o : orderList()) {
			if (o[0].compareTo(start) >= 0 && o[0].compareTo(end) <= 0) {
				found.add(o);
			}
		}
		if (found.isEmpty()) {
			return new ErrorMessage(0, 2604, 2032, 0, "提示", "该时间段内没有委托记录");
		}
		int rows = found.size();
		String[][] values = new String[ORDER_COLUMNS.length][rows];
		for (int r = 0; r < rows; r++) {
			String[] o = found.get(r);
			BrokerServer.Quote q = quotes.get(o[2]);
			String[] row = { o[0], o[2], q != null ? q.name : "--", o[3], o[4], o[5], o[6] };
			for (int c = 0; c < row.length; c++) {
				values[c][r] = row[c];
			}
		}
		StockListData data = new StockListData(ORDER_COLUMNS, ORDER_HEADERS, values,
				new int[ORDER_COLUMNS.length][rows], rows);
		data.setExtraValue(BrokerServer.START_ROW, 0);
		data.setExtraValue(BrokerServer.TOTAL_ROWS, rows);
		return data;
	}

	/** date, time, code, direction, price, quantity, status of each order (time is not shown). */
	private List<String[]> orderList() {
		List<String[]> orders = new ArrayList<String[]>();
		for (String entry : state.getProperty("trade.orders", "").split("\\|")) {
			String[] o = entry.trim().split(",");
			if (o.length == 7) {
				orders.add(o);
			}
		}
		return orders;
	}

	/** The new-share quota of each market: 2171 market, 2121 quota in shares. */
	private StockListData quotas() {
		List<String[]> rows = new ArrayList<String[]>();
		for (String entry : state.getProperty("trade.quota", "").split("\\|")) {
			String[] q = entry.trim().split(",");
			if (q.length == 2) {
				rows.add(q);
			}
		}
		int n = rows.size();
		String[][] values = new String[2][n];
		for (int r = 0; r < n; r++) {
			values[0][r] = rows.get(r)[0];
			values[1][r] = rows.get(r)[1];
		}
		return new StockListData(new int[] { 2171, 2121 }, new String[] { "市场", "申购额度" },
				values, new int[2][n], n);
	}

	private static String money(double n) {
		return String.format(Locale.US, "%.2f", n);
	}

	private static int[] concat(int[] a, int[] b) {
		int[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static String[] concat(String[] a, String[] b) {
		String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
