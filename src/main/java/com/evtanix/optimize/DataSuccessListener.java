/*
 * Callback interface with a single no-argument notification that implementers react to once new
 * rows appear.
 */
package com.evtanix.optimize;

/** Told when a holdings list has shown new rows. */
public interface DataSuccessListener {
    void onReceiveDataSuccess();
}
