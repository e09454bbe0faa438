/*
 * Called with a stock's new name and code, or its market and code; implementers also answer
 * isMultiable and getUserLicense.
 */
package com.evtanix.optimize;

/** Told when the stock shown by a page changes. */
public interface StockChangeListener {
    boolean isMultiable();

    void onNameChanged(String name, String code);

    void onSidChanged(String market, String code);

    String getUserLicense();
}
