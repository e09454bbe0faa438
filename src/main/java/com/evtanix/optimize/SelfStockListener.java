/*
 * Implementers must handle both the per-stock change and the sync-complete callback.
 */
package com.evtanix.optimize;

/** Told when the self-stock list changes or has been synced. */
public interface SelfStockListener {
    void selfStockChange(boolean exist, String stockCode);

    void syncSelfStockSuccess();
}
