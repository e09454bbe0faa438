/*
 * Runs on the Timer's thread, so it only reads the preference and posts two messages to the
 * table's UI handler: show now, and dismiss after the table's notice duration. The preference
 * defaults to false, so the notice keeps showing until true is stored under the table's key;
 * nothing here stores it.
 */
package com.evtanix.optimize;

import android.os.Handler;

import com.evtanix.android.component.SelfcodeTable;

import java.util.TimerTask;

/**
 * Shows the self-stock table's first-use notice unless it has been shown before, and closes it
 * after the notice's duration.
 */
public class RetryTask extends TimerTask {
    private final SelfcodeTable table;

    public RetryTask(SelfcodeTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        if (!AppController.getPreference(SelfcodeTable.getPopupKey(table), false)) {
            Handler handler = SelfcodeTable.getUiHandler(table);
            handler.sendEmptyMessage(SelfcodeTable.SHOW_POP_UP_NOTICE);
            handler.sendEmptyMessageDelayed(SelfcodeTable.DISMISS_POP_UP_NOTICE,
                    SelfcodeTable.getNoticeDuration(table));
        }
    }
}
