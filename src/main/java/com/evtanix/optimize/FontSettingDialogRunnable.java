/*
 * Builds the font dialog only when run, so it can be posted to the UI thread. The save listener
 * gets both the layout and the dialog, so it can read the chosen size and then close the dialog.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;

import com.evtanix.android.component.FontSettingLayout;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * Builds and shows the font setting dialog; its save button keeps the size and closes it.
 */
public class FontSettingDialogRunnable implements Runnable {
    final Activity activity;

    public FontSettingDialogRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A dialog cannot attach its window to an activity that is finishing, so nothing is built
        // in that case.
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        FontSettingLayout layout = (FontSettingLayout) LayoutInflater.from(activity).inflate(
                R.layout.font_setting, null);
        layout.findViewById(R.id.font_save).setOnClickListener(
                new FontSaveClickListener(layout, dialog));
        dialog.setContentView(layout);
        dialog.show();
    }
}
