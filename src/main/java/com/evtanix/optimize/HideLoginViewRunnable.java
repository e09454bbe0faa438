package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * login has no constructor here. Assign it before run is called.
 */
public class HideLoginViewRunnable implements Runnable{

    WeituoLogin login;

    @Override
    public void run() {
        WeituoLogin.getLoginView(login).setVisibility(View.GONE);
    }

}
