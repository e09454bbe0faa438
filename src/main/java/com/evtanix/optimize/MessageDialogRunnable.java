/*
 * Shows a one-button message dialog from DialogFactory on the login's context, with the OK text
 * taken from resources. OkDialogDismissListener is attached to the dialog's ok_btn view.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class MessageDialogRunnable implements Runnable{

    final CharSequence title;
    final CharSequence message;
    final WeituoLogin login;

    public MessageDialogRunnable(WeituoLogin login, CharSequence title, CharSequence message){
        this.login = login;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run(){
        String okText = login.getResources().getString(
                R.string.button_ok);
        // A null title or message becomes an empty string, so the factory never receives null for
        // either.
        Dialog dialog = DialogFactory.createOkDialog(
                login.getContext(), title == null ? "" : title.toString(),
                message == null ? "" : message.toString(), okText);

        // 设置按钮监听
        Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
        okbtn.setOnClickListener(new OkDialogDismissListener(this, dialog));
        dialog.show();
    }
}
