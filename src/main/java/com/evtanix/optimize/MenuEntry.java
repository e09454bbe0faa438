/*
 * Title and type can change after creation, but the owning page is fixed; the type decides between
 * a title row and a selectable row.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.caifu.sdxglFirstPage;

/**
 * One adapter entry. Type 0 marks a section title and any other value a selectable row.
 */
public class MenuEntry {
    public String title;
    public int type;
    final sdxglFirstPage page;

    public MenuEntry(sdxglFirstPage page, String title, int type) {
        this.page = page;
        this.title = title;
        this.type = type;
    }
}
