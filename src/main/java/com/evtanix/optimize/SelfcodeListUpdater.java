/*
 * A Runnable, so the swap can be posted to the UI thread. It puts the new items in the adapter,
 * clears the list view's choices so old positions don't stay checked, and then notifies once.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.SelfcodeSetting;

import java.util.ArrayList;

/** Shows a newly loaded self-stock list in the edit page, with no row checked. */
public class SelfcodeListUpdater implements Runnable {
    private final SelfcodeSetting setting;

    private final ArrayList<SelfcodeItem> items;

    public SelfcodeListUpdater(SelfcodeSetting setting, ArrayList<SelfcodeItem> items) {
        this.setting = setting;
        this.items = items;
    }

    public void run() {
        SelfcodeAdapter adapter = SelfcodeSetting.getListAdapter(setting);
        // If the adapter is not there yet, the new list is dropped, not queued.
        if (adapter != null) {
            adapter.setItems(items);
            SelfcodeSetting.getListView(setting).clearChoices();
            adapter.notifyDataSetChanged();
        }
    }
}
