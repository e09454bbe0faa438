/*
 * OK handler of the ylxx dialog. It trims the input and accepts it only if it is non-empty, at
 * most 20 characters, and passes WeituoLogin.isValidYlxx. It then clears the pending-login flag
 * and sends the text as a one-control request: control 36633 with code 1840 in modify-only mode,
 * otherwise control 36910 with code 20306. Invalid input shows a toast and leaves the dialog open.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoLogin;

class YlxxConfirmClickListener implements View.OnClickListener{

    final ShowYlxxDialogRunnable owner;
    final TextView input;
    final Dialog dialog;

    YlxxConfirmClickListener(ShowYlxxDialogRunnable owner, TextView input,
            Dialog dialog){
        this.owner = owner;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        final String txt = input.getText().toString().trim();
        if (txt != null && !"".equals(txt) && txt.length() <= 20
                && WeituoLogin.isValidYlxx(owner.login, txt)) {
            // Cleared before dismissal, so YlxxDismissListener, which runs on dismiss, does not
            // restart the login.
            WeituoLogin.setPendingLogin(owner.login, false);
            if (WeituoLogin.isYlxxModifyOnly(owner.login)) {
                StringBuffer sb = new StringBuffer();
                sb.append("ctrlcount=1\n" + "ctrlid_0=36633\n"
                        + "ctrlvalue_0=").append(txt);
                AppController.sendRequest(2602, 1840,
                        WeituoLogin.getInstanceId(owner.login), sb.toString());
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append("ctrlcount=1\n" + "ctrlid_0=36910\n"
                        + "ctrlvalue_0=").append(txt);
                AppController.sendRequest(2602, 20306,
                        WeituoLogin.getInstanceId(owner.login), sb.toString());
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        else {
            ToastBuilder.make(owner.login.getContext(), "预留信息输入不合法", 2000, 4).show();
        }
    }
}
