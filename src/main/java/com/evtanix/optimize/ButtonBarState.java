/*
 * A bare holder; nothing here checks that pageState is one of the listed codes.
 */
package com.evtanix.optimize;

/** Where the trade button bar's page is: 0 new, 3 foreground, 2 background, 4 removed. */
public class ButtonBarState {
    public int pageState;
}
