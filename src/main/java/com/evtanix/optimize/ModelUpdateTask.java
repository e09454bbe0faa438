/*
 * Swaps the table's model when run on the UI thread. With no adapter yet, the model is dropped;
 * otherwise it replaces the adapter's model and the list redraws.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.SelfcodeTable;

/** Shows a newly loaded model in the self-stock table. */
public class ModelUpdateTask implements Runnable {
    private final SelfcodeTable table;

    private final TableModel model;

    public ModelUpdateTask(SelfcodeTable table, TableModel model) {
        this.table = table;
        this.model = model;
    }

    public void run() {
        TableAdapter adapter = SelfcodeTable.getTableAdapter(table);
        if (adapter != null) {
            adapter.setModel(model);
            adapter.notifyDataSetChanged();
        }
    }
}
