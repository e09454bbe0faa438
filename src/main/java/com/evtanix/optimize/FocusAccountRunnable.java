/*
 * Focuses the given field, lets the host select it via selectItemForView, and unticks the host's
 * save-account checkbox: the reverse of FillAccountRunnable.
 */
package com.evtanix.optimize;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHostCF;

public class FocusAccountRunnable implements Runnable{

    final WeituoHostCF host;
    final EditText field;

    public FocusAccountRunnable(WeituoHostCF host, EditText field){
        this.host = host;
        this.field = field;
    }

    @Override
    public void run() {
        field.requestFocus();
        WeituoHostCF.selectItemForView(host, field);
        WeituoHostCF.getSaveAccountCheckBox(host).setChecked(false);
    }
}
