/*
 * texts is indexed by the position of a field id in TableHeader.fieldIds.
 */
package com.evtanix.optimize;

/** One row of a TableData: a text and a number per column. */
public class TableRow {
    public String[] texts;

    public int[] numbers;
}
