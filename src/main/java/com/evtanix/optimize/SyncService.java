/*
 * A lazily created singleton. request only posts a change notice to the main thread, while
 * saveSelfCodes first stores the codes on the server and then calls the notice directly on the
 * caller's thread.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.standin.BrokerServer;

/**
 * Syncs the self-stock list with the server.
 */
public class SyncService {
    private static SyncService instance;

    public static synchronized SyncService getInstance() {
        if (instance == null) {
            instance = new SyncService();
        }
        return instance;
    }

    /**
     * Dropping the instance makes the next getInstance call build a new one.
     */
    static synchronized void release() {
        instance = null;
    }

    /**
     * Syncs the self-stock list, from any thread. The list lives on the server, so the listeners
     * are told, on the main thread, to take it again.
     */
    public void request() {
        // Posting moves the notice off the caller's thread; it runs after whatever the main thread
        // is doing at that moment.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AppController.notifySelfStockSynced();
            }
        });
    }

    /**
     * Replaces the server's self-stock list with the given codes, each followed by "|"; null is
     * an empty list.
     */
    public void saveSelfCodes(String codes) {
        BrokerServer.getInstance().saveSelfCodes(codes);
        AppController.notifySelfStockSynced();
    }
}
