package com.evtanix.optimize;

import com.evtanix.android.component.caifu.sdxglFirstPage;

/**
 * One adapter entry. Type 0 marks a section title and any other value a selectable row.
 */
public class MenuItem2 {
    public String title;
    public int type;
    final sdxglFirstPage page;

    public MenuItem2(sdxglFirstPage page, String title, int type) {
        this.page = page;
        this.title = title;
        this.type = type;
    }
}
