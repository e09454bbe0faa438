/*
 * Called with whether the alternate columns are now shown, along with an index.
 */
package com.evtanix.optimize;

/** Told when a table switches between its normal and its alternate columns. */
public interface TitleChangeListener {
    void titleChange(boolean alternateMode, int index);
}
