/*
 * Runs on the main looper, so table updates happen on the UI thread whichever thread posts the
 * message. Both branches keep the page state's offset and size in step with what the table shows.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;

/**
 * The order query's handler: 1 shows a table reply (and the rows it holds), 2 empties the table
 * until the user has logged in.
 */
public class ListHandler extends Handler {
    private final WeituoLsComponentBase table;

    public ListHandler(WeituoLsComponentBase table) {
        // Bound to the main looper explicitly, so the handler may be created from any thread.
        super(Looper.getMainLooper());
        this.table = table;
    }

    @Override
    public void handleMessage(Message msg) {
        PageState state = WeituoLsComponentBase.getPageState(table);
        // Messages with any other what value are ignored.
        if (msg.what == WeituoLsComponentBase.UPDATE_TABLE_DATA) {
            StockListData data = (StockListData) msg.obj;
            Object start = data.getExtraValue(34055);
            // A missing or non-Integer extra gives an offset of 0, and the size is the reply's row
            // count.
            state.offset = start instanceof Integer ? (Integer) start : 0;
            state.size = data.getRowCount();
            table.setTableData(data);
        } else if (msg.what == WeituoLsComponentBase.HANDLER_LOGIN_FIRST) {
            state.offset = 0;
            state.size = 0;
            table.setTableData(null);
        }
    }
}
