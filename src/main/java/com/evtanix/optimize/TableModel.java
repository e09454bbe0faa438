/*
 * The caller fills the public fields. A lookup turns a column id into an index by linear search,
 * then reads values[row][column] or colors[row][column], where row 0 is startRow.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.SelfcodeTable;

/**
 * The rows of a table that have been loaded: rowCount rows from startRow of a list of totalRows,
 * with a value and a colour code per column id.
 */
public class TableModel {
    public int[] columnIds;

    public int rowCount;

    public int columnCount;

    public String[][] values;

    public int[][] colors;

    public String[] headers;

    public int totalRows;

    public int startRow;

    public TableModel(SelfcodeTable table) {
    }

    /** The value of a loaded row (0 is startRow) in a column, or null when there is none. */
    public String getValue(int row, int columnId) {
        int column = columnIndex(columnId);
        // Rows outside 0..rowCount-1 and unknown columns give null here and 0 in getColor, so a
        // position outside the loaded window reads as empty instead of throwing.
        if (row < 0 || row >= rowCount || column < 0) {
            return null;
        }
        return values[row][column];
    }

    /** The colour code of a loaded row in a column, or 0 when there is none. */
    public int getColor(int row, int columnId) {
        int column = columnIndex(columnId);
        if (row < 0 || row >= rowCount || column < 0) {
            return 0;
        }
        return colors[row][column];
    }

    private int columnIndex(int columnId) {
        // A null columnIds counts as having no columns, so every lookup misses.
        for (int i = 0; columnIds != null && i < columnIds.length; i++) {
            if (columnIds[i] == columnId) {
                return i;
            }
        }
        return -1;
    }
}
