/*
 * Builds one DownloadManager request from a DownloadTask and hands it to the system, which runs
 * and tracks the download apart from this object.
 */
package com.evtanix.optimize;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Downloads APKs through Android's DownloadManager into the SD card's download folder. */
public class ApkDownloader {
    private final Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    /** Queues the task; the id is DownloadManager's. */
    public long addTask(DownloadTask task) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(task.url));
        request.setTitle(task.title);
        // A task without a description shows its name instead.
        request.setDescription(task.description != null ? task.description : task.name);
        request.setMimeType("application/vnd.android.package-archive");
        // The file is named after the task's name plus .apk, so two tasks with the same name write
        // to the same file.
        request.setDestinationUri(Uri.fromFile(new File(ColorUtil.getSdcardPath(), task.name + ".apk")));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
