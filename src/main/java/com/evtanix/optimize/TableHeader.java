/*
 * A column's index in fieldIds is also its index into each TableRow's texts.
 */
package com.evtanix.optimize;

/** The columns of a TableData: field ids, titles and colours. */
public class TableHeader {
    public int[] colors;

    public String[] titles;

    public int[] fieldIds;
}
