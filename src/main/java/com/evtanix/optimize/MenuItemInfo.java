/*
 * Immutable row description; selected fixes the highlight state at creation, so a changed
 * selection needs a new instance.
 */
package com.evtanix.optimize;

/** One row of the broker menu: its name, icon and the page it opens. */
public class MenuItemInfo {
    public final String name;

    public final int imageId;

    public final int pageId;

    public final boolean selected;

    public MenuItemInfo(String name, int imageId, int pageId, boolean selected) {
        this.name = name;
        this.imageId = imageId;
        this.pageId = pageId;
        this.selected = selected;
    }
}
