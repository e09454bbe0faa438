/*
 * Mutable code and name, both null until set; the adapter shows them as the row's name and code
 * text.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.SelfcodeSetting;

/** A row of the self-stock edit list. */
public class SelfcodeItem {
    private String code;

    private String name;

    public SelfcodeItem(SelfcodeSetting setting) {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
