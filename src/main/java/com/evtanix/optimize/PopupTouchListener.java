/*
 * Any touch, whatever its action, closes the table's popup and returns true. This consumes the
 * event, so the touched view's own touch handling does not run.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.SelfcodeTable;

/** A touch on the self-stock table's notice closes it. */
public class PopupTouchListener implements View.OnTouchListener {
    private final SelfcodeTable table;

    public PopupTouchListener(SelfcodeTable table) {
        this.table = table;
    }

    public boolean onTouch(View v, MotionEvent event) {
        SelfcodeTable.closePopup(table);
        return true;
    }
}
