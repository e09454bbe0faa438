/*
 * Receives only the position of the tapped row.
 */
package com.evtanix.optimize;

/** Told when a row of an OrderList is tapped. */
public interface OrderItemClickListener {
    void onItemClick(int position);
}
