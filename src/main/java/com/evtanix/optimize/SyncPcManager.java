/*
 * A lazily created singleton that holds a fixed column order. getColumnIds hands out a fresh copy
 * on each call, so a caller can reorder its copy without changing what others get.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * The self-stock table's column order, as synced with the PC client.
 */
public class SyncPcManager {
    private static SyncPcManager instance;

    private final int[] columnIds = { 55, 4, 10, 34818, 34821 };

    public static synchronized SyncPcManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncPcManager();
        }
        return instance;
    }

    public int[] getColumnIds() {
        return columnIds.clone();
    }
}
