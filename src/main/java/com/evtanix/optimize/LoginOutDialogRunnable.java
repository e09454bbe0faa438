/*
 * The login flag is cleared before the dialog appears. By the time the user taps OK,
 * DialogOkListener therefore sees no login and dispatches the trade login.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/**
 * The trade session ended (3000): marks the trade login as gone and shows the logged-out dialog,
 * whose OK opens the trade login (DialogOkListener).
 */
public class LoginOutDialogRunnable implements Runnable {
    private final WeiTuoChicangStockList list;

    private final String title;

    private final String content;

    public LoginOutDialogRunnable(WeiTuoChicangStockList list, String title, String content) {
        this.list = list;
        this.title = title;
        this.content = content;
    }

    public void run() {
        AppController.setLoggedIn(false);
        WeiTuoChicangStockList.showDialogOf(list, title, content);
    }
}
