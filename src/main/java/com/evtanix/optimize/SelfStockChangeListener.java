package com.evtanix.optimize;

/** The self-stock listener under the name GGButton implements; AppController.addListener takes it. */
public interface SelfStockChangeListener extends SelfStockListener {
}
