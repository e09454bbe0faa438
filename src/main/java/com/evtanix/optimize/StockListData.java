/*
 * Holds a table reply as parallel arrays: fieldIds[i] names column i, and that column's values and
 * colour codes sit at values[i] and colors[i]. Every lookup by field id first finds that index by
 * a linear search. Extra values live in a separate map, and only Integer entries there report
 * TYPE_INT. The constructor stores the given arrays without copying them, so the caller and this
 * object share them.
 */
package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/**
 * A table reply: columns keyed by field id, each with its values and colour codes, plus extra
 * int values such as 34055 (start row) and 34056 (total rows).
 */
public class StockListData extends Event {
    /** Field type of an extra int value, as read with getFieldType(id) & 0x7000. */
    public static final int TYPE_INT = 0x2000;

    private final int[] fieldIds;

    private final String[] headers;

    /**
     * Indexed as [column][row], with the columns in the same order as fieldIds.
     */
    private final String[][] values;

    private final int[][] colors;

    private final int rowCount;

    private final Map<Integer, Object> extraValues = new HashMap<Integer, Object>();

    /**
     * @param values one array of rowCount values per field id
     * @param colors one array of rowCount colour codes per field id
     */
    public StockListData(int[] fieldIds, String[] headers, String[][] values, int[][] colors,
            int rowCount) {
        this.fieldIds = fieldIds;
        this.headers = headers;
        this.values = values;
        this.colors = colors;
        this.rowCount = rowCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return fieldIds.length;
    }

    public String[] getHeaders() {
        return headers;
    }

    public String[] getTitles() {
        return getHeaders();
    }

    public int[] getFieldIds() {
        return fieldIds;
    }

    /** The values of a column, or null when the reply has no such column. */
    public String[] getData(int fieldId) {
        int index = indexOf(fieldId);
        // With fieldIds {10, 4}, getData(4) finds index 1 and returns values[1], while getData(55)
        // returns null.
        return index < 0 ? null : values[index];
    }

    public String[] getColumnValues(int fieldId) {
        return getData(fieldId);
    }

    /** The colour codes of a column, or null when the reply has no such column. */
    public int[] getColors(int fieldId) {
        int index = indexOf(fieldId);
        return index < 0 ? null : colors[index];
    }

    public int[] getDataColors(int fieldId) {
        return getColors(fieldId);
    }

    public int[] getColumnIntValues(int fieldId) {
        return getColors(fieldId);
    }

    public void setExtraValue(int fieldId, Object value) {
        extraValues.put(fieldId, value);
    }

    public Object getExtraValue(int fieldId) {
        return extraValues.get(fieldId);
    }

    public int getFieldType(int fieldId) {
        // Only the runtime class of the stored extra counts. An Integer gives 0x2000, and any
        // other object or no entry gives 0, so getFieldType(id) & 0x7000 equals TYPE_INT only for
        // int extras.
        return extraValues.get(fieldId) instanceof Integer ? TYPE_INT : 0;
    }

    private int indexOf(int fieldId) {
        // When a field id appears twice, the first match wins.
        for (int i = 0; i < fieldIds.length; i++) {
            if (fieldIds[i] == fieldId) {
                return i;
            }
        }
        return -1;
    }
}
