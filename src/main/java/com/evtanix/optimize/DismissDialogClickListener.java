/*
 * View click handler that dismisses the Dialog passed to its constructor; both constructor
 * arguments are kept in final fields set once.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.caifu.WeiTuoChichangPersonalCapitalCaiFuWealth;

public class DismissDialogClickListener implements View.OnClickListener {
    final WeiTuoChichangPersonalCapitalCaiFuWealth wealth;
    final Dialog dialog;
    public DismissDialogClickListener(WeiTuoChichangPersonalCapitalCaiFuWealth wealth, Dialog dialog) {
        this.wealth = wealth;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
