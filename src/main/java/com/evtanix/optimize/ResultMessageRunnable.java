/*
 * Reads the table's result message when it runs, not when it is built, so the latest message is
 * shown; a null or empty message shows nothing. Toast needs a thread with a Looper, such as the
 * main thread.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;

/** Shows the server's message to the order query. */
public class ResultMessageRunnable implements Runnable {
    private final WeituoLsComponentBase table;

    public ResultMessageRunnable(WeituoLsComponentBase table) {
        this.table = table;
    }

    public void run() {
        String message = WeituoLsComponentBase.getResultMessage(table);
        if (message != null && message.length() > 0) {
            Toast.makeText(table.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
