/*
 * Shows a row list in the holdings list's adapter and then tells each registered listener that the
 * data arrived. If the list has no adapter, it stops before the listeners, so they hear nothing.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

import java.util.ArrayList;

/**
 * Shows new rows in a holdings list on its thread, then tells its DataSuccessListeners.
 */
public class UpdateListRunnable implements Runnable {
    private final WeiTuoChicangStockList list;

    private final ArrayList rows;

    public UpdateListRunnable(WeiTuoChicangStockList list, ArrayList rows) {
        this.list = list;
        this.rows = rows;
    }

    public void run() {
        ChicangStockListAdapter adapter = WeiTuoChicangStockList.getAdapter(list);
        if (adapter == null) {
            return;
        }
        adapter.setData(rows);
        adapter.notifyDataSetChanged();
        if (list.onReceiveListeners != null) {
            // The listeners are copied first, so a listener can add or remove listeners during
            // onReceiveDataSuccess without breaking the loop.
            for (Object listener : new ArrayList(list.onReceiveListeners)) {
                ((DataSuccessListener) listener).onReceiveDataSuccess();
            }
        }
    }
}
