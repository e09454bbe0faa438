/*
 * Only dismisses the dialog; the button passed to the constructor is not stored, so refusing the
 * download changes no state.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.GGButton;

/** Cancel of the download question: nothing is downloaded. */
public class GGButtonDownloadCancelListener implements DialogInterface.OnClickListener {
    public GGButtonDownloadCancelListener(GGButton button) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
