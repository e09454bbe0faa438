/*
 * Empty dismiss hook: the button argument is not stored and onDismiss does nothing, so closing a
 * popup changes no state here.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/**
 * Told when a GGButton popup closes. The bar keeps nothing for an open popup (the next tap builds
 * a new one, as GGButton checks isShowing), so there is nothing to undo.
 */
public class GGButtonPopupDismissListener implements PopupWindow.OnDismissListener {
    public GGButtonPopupDismissListener(GGButton button) {
    }

    public void onDismiss() {
    }
}
