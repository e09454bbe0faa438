package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

/**
 * Closes the dialog it was built with when the attached view is clicked.
 */
public class DismissDialogClickListener implements View.OnClickListener {
    final WeiTuoChichangPersonalCapitalCaiFuWealth wealth;
    final Dialog dialog;
    public DismissDialogClickListener(WeiTuoChichangPersonalCapitalCaiFuWealth wealth1, Dialog dialog1) {
        wealth = wealth1;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
