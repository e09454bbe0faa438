/*
 * A page reads each control's text and selected index by control id. setControl writes both at
 * once, and a later call for the same id replaces both.
 */
package com.evtanix.optimize;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * The server's sync of a page's controls: per control id its text ("\n"-separated lines) and
 * selected index; a row count of -1 asks the page to restore its session.
 */
public class SyncMessage extends Event {
    private final int rowCount;

    private final SparseArray<String> data = new SparseArray<String>();

    private final SparseIntArray selected = new SparseIntArray();

    public SyncMessage(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setControl(int ctrlId, String text, int selectedIndex) {
        data.put(ctrlId, text);
        selected.put(ctrlId, selectedIndex);
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getData(int ctrlId) {
        return data.get(ctrlId);
    }

    public int getSelectedIndex(int ctrlId) {
        // A control that was never set reads as index 0, which looks the same as a selection of
        // the first item.
        return selected.get(ctrlId);
    }
}
