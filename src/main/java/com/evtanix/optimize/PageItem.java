/*
 * Plain mutable holder. A new item has no icon and uses the shared row layout, while title and
 * action start null.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.CaiFuSecurity.R;

/** One row of a list page: its title, icon, row layout and the navigation it runs. */
public class PageItem {
    public static final int DEFAULT_LAYOUT_ID = R.layout.view_page_item;

    /** No icon. */
    public static final int DEFAULT_IMAGE_ID = 0;

    public String title;

    /** Opens the row's page, or null when the page's own click handles the row. */
    public RequestMessage action;

    public int imageId = DEFAULT_IMAGE_ID;

    public int layoutId = DEFAULT_LAYOUT_ID;
}
