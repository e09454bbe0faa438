/*
 * Stores the values as strings exactly as given, with no parsing or checks, so volume and price
 * may hold any text or null.
 */
package com.evtanix.optimize;

/** One holding as the holdings settings edit it: name, code, volume and cost price. */
public class ChicangStockItem {
    public String stockName;

    public String stockCode;

    public String volume;

    public String price;

    public ChicangStockItem(String stockName, String stockCode, String volume, String price) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.volume = volume;
        this.price = price;
    }
}
