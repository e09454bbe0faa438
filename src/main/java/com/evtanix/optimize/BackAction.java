/*
 * Adds no behaviour; AppController goes back only when the type is BACK.
 */
package com.evtanix.optimize;

/** The back action under its other name; BackAction(1) is NavigationAction(1). */
public class BackAction extends NavigationAction {
    public BackAction(int type) {
        super(type);
    }
}
