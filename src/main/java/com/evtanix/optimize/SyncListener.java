package com.evtanix.optimize;

/** A receiver of the server's page syncs (SyncMessage). */
public interface SyncListener extends EventReceiver {
}
