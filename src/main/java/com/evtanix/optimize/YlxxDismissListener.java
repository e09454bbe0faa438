/*
 * Runs whenever the ylxx dialog closes. It clears ylxxDialogShowing and, if a login is still
 * pending and the dialog was not modify-only, restarts the login with the current account.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoLogin;

class YlxxDismissListener implements DialogInterface.OnDismissListener{

    final ShowYlxxDialogRunnable owner;

    YlxxDismissListener(ShowYlxxDialogRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        owner.login.ylxxDialogShowing = false;
        // A valid confirm clears the pending flag before dismissing, so closing the dialog after
        // one skips this block.
        if (WeituoLogin.isPendingLogin(owner.login)
                && !WeituoLogin.isYlxxModifyOnly(owner.login)) {
            WeituoLogin.resetLoginState(owner.login);
            WeituoLogin.showLoginProgress(owner.login);
            WeituoLogin.setLoggingIn(owner.login, true);
            AccountInfo account = AppController.getAccountInfo();
            owner.login.startLogin(true, account.getAccount());
        }
    }
}
