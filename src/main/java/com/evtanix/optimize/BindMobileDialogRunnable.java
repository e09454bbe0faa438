/*
 * Builds and shows the bind-mobile dialog for a WeituoLogin page, once
 * WeituoLogin.prepareBindMobile has run. It inflates page_bind_mobile and tints its title, notice,
 * buttons and dividers from ThemeResources using the UI context. The new Dialog is stored on the
 * login through setBindMobileDialog and read back with getBindMobileDialog for each later step. On
 * dismissal, BindMobileDismissListener writes 1 under settings key 2016.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.view.BindMobile;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class BindMobileDialogRunnable implements Runnable{

    final WeituoLogin login;
    /**
     * Text placed in the dialog's title view.
     */
    final String title;

    public BindMobileDialogRunnable(WeituoLogin login, String title){
        this.login = login;
        this.title = title;
    }

    @Override
    public void run(){
        WeituoLogin.prepareBindMobile(login);
        // The cast assumes the login view's context is an Activity. Nothing is built or shown
        // while that activity is finishing, because a dialog window cannot be shown for an
        // activity that is going away.
        if (!((Activity) login.getContext()).isFinishing()) {

            int textColor = ThemeResources.getColor(WeituoLogin.getUiContext(),
                    R.color.text_light_color);

            int newBlue = ThemeResources.getColor(WeituoLogin.getUiContext(),
                    R.color.new_blue);

            // The dialog takes the login's own context and the JiaoYiDialog style, while the
            // inflater and colours come from the separate UI context.
            WeituoLogin.setBindMobileDialog(login, new Dialog(login.getContext(),
                    R.style.JiaoYiDialog));

            LayoutInflater inflater = LayoutInflater.from(WeituoLogin.getUiContext());

            // Inflated with no parent; setContentView below attaches it to the dialog.
            View bindMobileView = inflater.inflate(R.layout.page_bind_mobile,
                    null);

            bindMobileView.setBackgroundColor(ThemeResources.getColor(
                    WeituoLogin.getUiContext(), R.color.global_bg));

            TextView view_title = (TextView) bindMobileView.findViewById(R.id.title);
            // titlecolor 跟文字颜色一样
            view_title.setTextColor(textColor);

            view_title.setText(title);

            TextView phoneNotice = (TextView) bindMobileView.findViewById(R.id.phone_notice);
            phoneNotice.setTextColor(textColor);

            Button btn_bind = (Button) bindMobileView.findViewById(R.id.btn_bind);
            btn_bind.setBackgroundResource(ThemeResources.getDrawableRes(WeituoLogin.getUiContext(),
                    R.drawable.jiaoyi_dialog_btn_bg));
            btn_bind.setTextColor(ThemeResources.getColor(WeituoLogin.getUiContext(),
                    R.color.new_blue));

            Button btn_cancel = (Button) bindMobileView.findViewById(R.id.btn_cancel);
            btn_cancel.setBackgroundResource(ThemeResources.getDrawableRes(WeituoLogin.getUiContext(),
                    R.drawable.jiaoyi_dialog_btn_bg));
            btn_cancel.setTextColor(textColor);

            bindMobileView.findViewById(R.id.bindmobile_divider0).setBackgroundColor(newBlue);

            bindMobileView.findViewById(R.id.bindmobile_divider1).setBackgroundColor(newBlue);

            bindMobileView.findViewById(R.id.bindmobile_divider2).setBackgroundColor(newBlue);

            // Each step re-reads the dialog stored on the login rather than keeping a local
            // variable.
            WeituoLogin.getBindMobileDialog(login).setContentView(bindMobileView);
            // Only when the inflated root is a BindMobile view is the dialog handed to it.
            if (bindMobileView instanceof BindMobile) {
                BindMobile bindMobile = (BindMobile) bindMobileView;
                bindMobile.setDialog(WeituoLogin.getBindMobileDialog(login));
            }

            // However the dialog is closed, the dismiss listener records the flag.
            WeituoLogin.getBindMobileDialog(login).setOnDismissListener(
                    new BindMobileDismissListener(this));
            WeituoLogin.getBindMobileDialog(login).show();
        }
    }
}
