/*
 * Adds an int map to the code and name. putExtra, setPageIds and setValue all write the same
 * slots, so the last call for a key wins.
 */
package com.evtanix.optimize;

import android.util.SparseIntArray;

/** A stock with the page ids it is opened on, keyed by the frame that reads them (2607). */
public class StockCodeParam extends StockCodeParams {
    private final SparseIntArray extras = new SparseIntArray();

    public StockCodeParam(String stockCode, String stockName) {
        super(stockCode, stockName);
    }

    public StockCodeParam() {
        this(null, null);
    }

    public void putExtra(int key, int value) {
        extras.put(key, value);
    }

    /** Another name of putExtra. */
    public void setPageIds(int key, int value) {
        putExtra(key, value);
    }

    public void setValue(int key, int value) {
        putExtra(key, value);
    }

    /** The page id kept for the trade host 2607. */
    public int getPageId() {
        // A missing key reads as 0, so 0 means that no page id was set for 2607.
        return extras.get(2607);
    }
}
