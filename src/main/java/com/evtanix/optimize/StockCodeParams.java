/*
 * A plain holder whose two public fields callers read and change directly; either field may be
 * null.
 */
package com.evtanix.optimize;

/** A stock: its code and its name. */
public class StockCodeParams {
    public String stockCode;

    public String stockName;

    public StockCodeParams(String stockCode, String stockName) {
        this.stockCode = stockCode;
        this.stockName = stockName;
    }
}
