/*
 * Mutable holder whose public fields the caller fills before the task is handed to a downloader.
 */
package com.evtanix.optimize;

/** A file to download: where from, the name it is saved under and the title shown meanwhile. */
public class DownloadTask {
    public String url;

    public String name;

    public String title;

    public String description;
}
