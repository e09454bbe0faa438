/*
 * Sets the view from WeituoLogin.getLoginView to GONE, so it also stops taking layout space. The
 * login must supply a non-null view.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Hides the login form of the trade-login page.
 */
public class HideLoginViewRunnable implements Runnable{

    WeituoLogin login;

    public HideLoginViewRunnable(WeituoLogin login){
        this.login = login;
    }

    @Override
    public void run() {
        WeituoLogin.getLoginView(login).setVisibility(View.GONE);
    }

}
