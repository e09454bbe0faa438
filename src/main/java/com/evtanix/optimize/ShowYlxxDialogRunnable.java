/*
 * Shows the ylxx dialog built by WeituoLogin.createYlxxDialog, setting login.ylxxDialogShowing to
 * true first. YlxxDismissListener clears that flag when the dialog closes.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class ShowYlxxDialogRunnable implements Runnable{

    final WeituoLogin login;

    public ShowYlxxDialogRunnable(WeituoLogin login){
        this.login = login;
    }

    @Override
    public void run(){
        login.ylxxDialogShowing = true;
        Dialog dialog = WeituoLogin.createYlxxDialog(login, login.getContext());
        TextView input = (TextView) dialog
                .findViewById(R.id.ylxx_et);
        Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
        // The OK listener reads the ylxx_et text view and closes this dialog only after a valid
        // entry.
        okbtn.setOnClickListener(new YlxxConfirmClickListener(this, input,
                dialog));
        dialog.setOnDismissListener(new YlxxDismissListener(this));
        dialog.show();
    }
}
