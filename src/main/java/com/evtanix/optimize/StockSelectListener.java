/*
 * Implementers receive the tapped holding's code and name as a StockCodeParams.
 */
package com.evtanix.optimize;

/** Takes the holding tapped in a list that is in transaction mode. */
public interface StockSelectListener {
    void notifySelectStock(StockCodeParams stock);
}
