/*
 * Two public counters that callers set and read directly; both start at 0 because the constructor
 * sets neither.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;

/** The rows a query table holds: the first (offset) and how many (size). */
public class PageState {
    public int offset;

    public int size;

    public PageState(WeituoLsComponentBase table) {
    }
}
