/*
 * Stores the list, title and content at construction so the dialog can be shown later on whichever
 * thread runs it. run passes the three values unchanged to showDialogOf.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/** Shows a server error in the holdings list's dialog. */
public class ErrorDialogRunnable implements Runnable {
    private final WeiTuoChicangStockList list;

    private final String title;

    private final String content;

    public ErrorDialogRunnable(WeiTuoChicangStockList list, String title, String content) {
        this.list = list;
        this.title = title;
        this.content = content;
    }

    public void run() {
        WeiTuoChicangStockList.showDialogOf(list, title, content);
    }
}
