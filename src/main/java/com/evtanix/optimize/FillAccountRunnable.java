/*
 * Fills the account field with the given text, then moves focus to the password input. It lets the
 * host select that input via selectItemForView and ticks the host's save-account checkbox.
 */
package com.evtanix.optimize;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHostCF;

public class FillAccountRunnable implements Runnable{

    final WeituoHostCF host;
    final EditText accountField;
    final String text;
    final EditText passwordInput;

    public FillAccountRunnable(WeituoHostCF host, EditText accountField, String text,
            EditText passwordInput){
        this.host = host;
        this.accountField = accountField;
        this.text = text;
        this.passwordInput = passwordInput;
    }

    @Override
    public void run() {
        accountField.setText(text);
        passwordInput.requestFocus();
        WeituoHostCF.selectItemForView(host, passwordInput);
        // Ticked here, whereas FocusAccountRunnable clears it when focusing a field without
        // filling it.
        WeituoHostCF.getSaveAccountCheckBox(host).setChecked(true);
    }
}
