package com.evtanix.optimize;

import com.evtanix.standin.BrokerServer;

/**
 * Syncs the self-stock list with the server.
 */
public class SyncService
{
	/**
	 * Replaces the server's self-stock list with the given codes, each followed by "|"; null is
	 * an empty list.
	 */
	public void saveSelfCodes(String codes)
	{
		BrokerServer.getInstance().saveSelfCodes(codes);
		AppController.notifySelfStockSynced();
	}
}
