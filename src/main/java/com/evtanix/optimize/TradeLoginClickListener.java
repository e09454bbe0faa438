/*
 * Click handler for a trade-login dialog that sends the typed credentials through
 * AppController.sendRequest with the host's instance id. It first stores is_second_login as true,
 * then builds a newline-separated key=value body starting with reqctrl=2020. Type 3052 sends only
 * the password; any other type also sends the account and saves it on the host. Empty input shows
 * a toast and leaves the dialog open. On success, the host logs out its items and the dialog
 * closes.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanix.android.weituo.component.WeituoHostCF;

public class TradeLoginClickListener implements View.OnClickListener{

    final WeituoHostCF host;
    final int type;
    final EditText passwordInput;
    final Dialog dialog;
    final EditText accountInput;

    public TradeLoginClickListener(WeituoHostCF host, int type, EditText passwordInput,
            Dialog dialog, EditText accountInput){
        this.host = host;
        this.type = type;
        this.passwordInput = passwordInput;
        this.dialog = dialog;
        this.accountInput = accountInput;
    }

    @Override
    public void onClick(View v) {
        // Written before validation, so the flag is set even when the click is rejected for empty
        // input.
        SharedPrefs.putBoolean(host.getContext(), "is_second_login",
                "_key_second_login", true);
        StringBuffer sb = new StringBuffer();
        sb.append("reqctrl=2020\n");
        if (type == 3052) {
            String password = this.passwordInput.getText().toString();
            if (password == null || "".equals(password)) {
                Toast.makeText(host.getContext(), "请输入密码！", Toast.LENGTH_LONG).show();
                return;
            }
            // Example body: reqctrl=2020, ctrlcount=1, ctrlid_0=36699, ctrlvalue_0=<password>,
            // each on its own line, with no newline after the value.
            sb.append("ctrlcount=1\n" + "ctrlid_0=36699\n" + "ctrlvalue_0=")
                    .append(password);
            AppController.sendRequest(2602, 1989, WeituoHostCF.getInstanceId(host),
                    sb.toString());
            WeituoHostCF.logoutAllItems(host);
            dialog.dismiss();
        }
        else {
            String account = this.accountInput.getText().toString();
            String pwd = this.passwordInput.getText().toString();
            if (account == null || "".equals(account) || pwd == null
                    || "".equals(pwd)) {
                Toast.makeText(host.getContext(), "账号或密码为空！", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            WeituoHostCF.setSavedAccount(host, account);
            // With both fields, ctrlcount is 2, with control 36698 holding the account and 36699
            // the password, in that order.
            sb.append("ctrlcount=2\n" + "ctrlid_0=36698\n" + "ctrlvalue_0=")
                    .append(account).append("\n")
                    .append("ctrlid_1=36699\n" + "ctrlvalue_1=").append(pwd);
            AppController.sendRequest(2602, 1989, WeituoHostCF.getInstanceId(host),
                    sb.toString());
            WeituoHostCF.logoutAllItems(host);
            dialog.dismiss();
        }
    }
}
