/*
 * getValue finds the column by a linear search of the header's field ids and returns that cell of
 * the given row. An unknown field or a null cell both give an empty string.
 */
package com.evtanix.optimize;

import java.util.List;

/** A table reply as rows of cells under a header. */
public class TableData {
    public TableHeader header;

    public List<TableRow> rows;

    /** The text of a row's cell of a field; "" when there is none. */
    public String getValue(int row, int fieldId) {
        for (int c = 0; c < header.fieldIds.length; c++) {
            if (header.fieldIds[c] == fieldId) {
                String text = rows.get(row).texts[c];
                return text != null ? text : "";
            }
        }
        return "";
    }
}
