/*
 * Holds the button and a prepared DownloadTask. On confirm, it hands the task to the app's
 * ApkDownloader and makes the ssjp layout unclickable, so that further taps on it are ignored.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.evtanix.android.component.GGButton;

/** OK of the download question: queues the partner app's APK and stops ssjp taking taps. */
public class GGButtonDownloadConfirmListener implements DialogInterface.OnClickListener {
    private final GGButton button;

    private final DownloadTask task;

    public GGButtonDownloadConfirmListener(GGButton button, DownloadTask task) {
        this.button = button;
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        ApkDownloader downloader = AppController.getApkDownloader();
        // When there is no downloader, nothing is queued and ssjp stays clickable.
        if (downloader != null) {
            downloader.addTask(task);
            RelativeLayout ssjp = GGButton.getSsjpLayout(button);
            if (ssjp != null) {
                ssjp.setClickable(false);
            }
        }
        // The dialog is dismissed in every case, whether or not a downloader was found.
        dialog.dismiss();
    }
}
