/*
 * Holds the text shown for one row; the title is null until setTitle is called.
 */
package com.evtanix.optimize;

/** A row of an OrderList. */
public class OrderListItem {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
