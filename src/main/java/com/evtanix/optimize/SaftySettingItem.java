/*
 * Immutable once built: the owner and the title are final and set only by the constructor.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.caifu.SaftySetting;

/** One row of the settings page: its title. */
public class SaftySettingItem {
    final SaftySetting owner;

    public final String title;

    public SaftySettingItem(SaftySetting owner, String title) {
        this.owner = owner;
        this.title = title;
    }
}
