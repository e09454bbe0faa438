/*
 * Asks the app context's connectivity service for the active network; a missing service or no
 * active network both count as unavailable.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a connected network. */
public class NetworkState {
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
