/*
 * Changes no state itself. It only redraws the list, so each row's CheckBox rereads isItemChecked
 * from the list view.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.SelfcodeSetting;

/** A tap checks or unchecks a row of the edit list; the row's check mark follows. */
public class SelfcodeItemClickListener implements AdapterView.OnItemClickListener {
    private final SelfcodeSetting setting;

    public SelfcodeItemClickListener(SelfcodeSetting setting) {
        this.setting = setting;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelfcodeSetting.getListAdapter(setting).notifyDataSetChanged();
    }
}
