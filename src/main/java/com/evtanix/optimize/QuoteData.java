/*
 * Stores its columns in parallel arrays, one value array and one colour array per field id, and
 * finds a column by linear search of the ids. from copies the column references out of a
 * StockListData reply. The getters never throw for a missing piece: an unknown id, a null column
 * or an out-of-range row reads as "--" for values and 0 for colours.
 */
package com.evtanix.optimize;

/**
 * The quotes of one market group: columns keyed by field id, each with its values and colour
 * codes.
 */
public class QuoteData {
    /** Rows shown. */
    public int rowCount;

    /** Rows held, all of which a tapped row's stock list takes. */
    public int recordCount;

    private final int[] fieldIds;

    private final String[][] values;

    private final int[][] colors;

    public QuoteData(int[] fieldIds, String[][] values, int[][] colors, int rowCount) {
        this.fieldIds = fieldIds;
        this.values = values;
        this.colors = colors;
        this.rowCount = rowCount;
        // recordCount starts equal to rowCount; both fields are public, so callers can change
        // either one afterwards.
        this.recordCount = rowCount;
    }

    /** The reply's columns of the given field ids; an absent column reads as "--". */
    public static QuoteData from(StockListData reply, int[] fieldIds) {
        int rows = reply.getRowCount();
        String[][] values = new String[fieldIds.length][];
        int[][] colors = new int[fieldIds.length][];
        for (int i = 0; i < fieldIds.length; i++) {
            values[i] = reply.getData(fieldIds[i]);
            colors[i] = reply.getColors(fieldIds[i]);
        }
        return new QuoteData(fieldIds, values, colors, rows);
    }

    public String getValue(int row, int fieldId) {
        int c = indexOf(fieldId);
        if (c < 0 || values[c] == null || row < 0 || row >= values[c].length
                || values[c][row] == null) {
            return "--";
        }
        return values[c][row];
    }

    public int getColor(int row, int fieldId) {
        int c = indexOf(fieldId);
        if (c < 0 || colors[c] == null || row < 0 || row >= colors[c].length) {
            return 0;
        }
        return colors[c][row];
    }

    /**
     * Returns the first match, so a duplicated field id always resolves to its earlier column;
     * returns -1 when the id is absent.
     */
    private int indexOf(int fieldId) {
        for (int i = 0; i < fieldIds.length; i++) {
            if (fieldIds[i] == fieldId) {
                return i;
            }
        }
        return -1;
    }
}
