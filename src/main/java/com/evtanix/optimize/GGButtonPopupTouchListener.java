/*
 * Keeps only the popup; no decision here needs the button.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** Closes a GGButton popup on a touch outside it; touches inside reach its buttons. */
public class GGButtonPopupTouchListener implements View.OnTouchListener {
    private final PopupWindow popup;

    public GGButtonPopupTouchListener(GGButton button, PopupWindow popup) {
        this.popup = popup;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_OUTSIDE arrives only when the popup window reports outside touches; returning
        // true consumes the touch after closing the popup.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }
        // Returning false leaves every other touch to the popup's own views, so its buttons still
        // receive taps.
        return false;
    }
}
