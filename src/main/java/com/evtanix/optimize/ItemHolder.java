/*
 * Plain holder grouping an index, a TradeSession item and a view.
 */
package com.evtanix.optimize;

import android.view.View;

public class ItemHolder{

    public int index;
    public TradeSession item;
    public View view;

}
