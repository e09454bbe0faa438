/*
 * Closes the on-screen keyboard for the window that holds the given view, using the input method
 * service obtained from the host's context.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.WeituoHostCF;

public class HideSoftInputRunnable implements Runnable{

    final WeituoHostCF host;
    final View view;

    public HideSoftInputRunnable(WeituoHostCF host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run(){
        InputMethodManager imm = (InputMethodManager) host.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user had forced it open explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
