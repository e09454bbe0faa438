/*
 * Adapts an array of SaftySettingItem to a list, inflating rows from the settings layout with the
 * owner's context and reusing convertView when one is given. setItems replaces the array and
 * notifies the list. The empty starting array makes getCount 0 rather than failing before items
 * arrive.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.evtanix.android.component.caifu.SaftySetting;
import com.evtanix.plat.android.CaiFuSecurity.R;

/** The settings rows: a title and a check mark showing the setting's state. */
public class SaftySettingAdapter extends BaseAdapter {
    private final SaftySetting owner;

    private SaftySettingItem[] items = new SaftySettingItem[0];

    public SaftySettingAdapter(SaftySetting owner) {
        this.owner = owner;
    }

    public void setItems(SaftySettingItem[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // without being added to it; the list adds the row itself.
        View row = convertView != null ? convertView : LayoutInflater.from(owner.getContext())
                .inflate(R.layout.view_safty_setting_item, parent, false);
        ((TextView) row.findViewById(R.id.title)).setText(items[position].title);
        ((CheckedTextView) row.findViewById(R.id.check)).setChecked(SaftySetting
                .isHideProperty(owner));
        return row;
    }
}
