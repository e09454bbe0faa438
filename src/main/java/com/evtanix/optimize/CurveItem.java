/*
 * Immutable pair of a curve id and its title, both fixed by the constructor and read back through
 * the two getters.
 */
package com.evtanix.optimize;

/** A curve type that the curve button panel offers: its id and title. */
public class CurveItem {
    private final int id;

    private final String title;

    public CurveItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
