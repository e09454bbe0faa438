package com.evtanix.standin;

import com.evtanix.optimize.StockListData;

import java.util.Map;

/**
 * STAND-IN, part of BrokerServer (the broker's server can't be had here): the quote of one stock
 * for the stock page (2205/1200, "stockcode=<code>") and the stock types, computed from the
 * server's quotes. A stock the server does not know has "--" for its figures and type "0".
 */
public class QuoteDesk {
	static final int PAGE_QUOTE = 1200;

	private static final int[] COLUMNS = { BrokerServer.CODE, BrokerServer.NAME,
			BrokerServer.PRICE, BrokerServer.CHANGE_PERCENT, BrokerServer.CHANGE };

	/** One row: code, name, price, change %, change. */
	static StockListData answer(BrokerServer server, int pageId, Map<String, String> request) {
		String code = request.get("stockcode");
		if (pageId != PAGE_QUOTE || code == null) {
			return null;
		}
		BrokerServer.Quote quote = server.quote(code);
		String[][] values = new String[COLUMNS.length][1];
		int[][] colors = new int[COLUMNS.length][1];
		String[] headers = new String[COLUMNS.length];
		for (int c = 0; c < COLUMNS.length; c++) {
			headers[c] = BrokerServer.Quote.header(COLUMNS[c]);
			values[c][0] = quote.value(COLUMNS[c]);
			colors[c][0] = quote.color(COLUMNS[c]);
		}
		return new StockListData(COLUMNS, headers, values, colors, 1);
	}

	static String stockType(BrokerServer server, String code) {
		return server.quote(code).type;
	}
}
