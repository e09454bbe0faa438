/*
 * Keeps a text and a colour code for each column id. setValue always writes both together, so the
 * two maps hold the same keys.
 */
package com.evtanix.optimize;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/**
 * One holding of a holdings list: the text and colour code of each column id.
 */
public class StockRow {
    private final SparseArray<String> values = new SparseArray<String>();

    private final SparseIntArray colors = new SparseIntArray();

    public StockRow(WeiTuoChicangStockList list) {
    }

    public void setValue(int columnId, String value, int color) {
        values.put(columnId, value);
        colors.put(columnId, color);
    }

    public String getValue(int columnId) {
        return values.get(columnId);
    }

    public int getColor(int columnId) {
        // An unset column gives -1, which keeps it apart from a stored colour code of 0.
        return colors.get(columnId, -1);
    }
}
