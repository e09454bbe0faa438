/*
 * Bound to the main looper, it turns SHOW_POP_UP_NOTICE and DISMISS_POP_UP_NOTICE messages into
 * SelfcodeTable calls for its one table. Any thread can therefore show or close the notice by
 * sending a message, and other message codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.SelfcodeTable;

/** Shows and closes the self-stock table's first-use notice on the main thread. */
public class TableHandler extends Handler {
    private final SelfcodeTable table;

    public TableHandler(SelfcodeTable table) {
        super(Looper.getMainLooper());
        this.table = table;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SelfcodeTable.SHOW_POP_UP_NOTICE) {
            SelfcodeTable.showPopupWindow(table);
        } else if (msg.what == SelfcodeTable.DISMISS_POP_UP_NOTICE) {
            SelfcodeTable.closePopup(table);
        }
    }
}
