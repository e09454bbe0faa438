/*
 * Handles a tap by asking AppController to open the search frame; clicks arrive on the main
 * thread, so dispatch navigates at once when the host is set.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.SelfcodeSetting;

/** The edit page's add button: opens the stock search page to add a stock. */
public class AddButtonClickListener implements View.OnClickListener {
    /** Frame of the stock search page. */
    private static final int SEARCH_FRAME = 2204;

    public AddButtonClickListener(SelfcodeSetting setting) {
    }

    public void onClick(View v) {
        AppController.dispatch(new RequestMessage(1, SEARCH_FRAME));
    }
}
