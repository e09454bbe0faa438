/*
 * Backs the edit list with a mutable ArrayList of SelfcodeItem. Each row's check state comes from
 * the list view's own choice state, not from the item. move and remove edit the list in place and
 * notify. setItems swaps the list without notifying, so the caller must notify afterwards, as
 * SelfcodeListUpdater does.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.android.component.SelfcodeSetting;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;

/** The rows of the self-stock edit list: name, code, check mark and drag grip. */
public class SelfcodeAdapter extends BaseAdapter {
    private final SelfcodeSetting setting;

    private ArrayList<SelfcodeItem> items = new ArrayList<SelfcodeItem>();

    public SelfcodeAdapter(SelfcodeSetting setting) {
        this.setting = setting;
    }

    public ArrayList<SelfcodeItem> getItems() {
        // Returns the live list, not a copy; changing it without notifying leaves the view stale.
        return items;
    }

    public void setItems(ArrayList<SelfcodeItem> items) {
        this.items = items;
    }

    /** Moves a row to a new position. */
    public void move(int from, int to) {
        // The row is removed before it is added, so the target index counts in the shortened list.
        // Moving row 0 to 2 in [A,B,C,D] gives [B,C,A,D], and the target must be at most size
        // minus 1.
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(setting.getContext())
                .inflate(R.layout.selfcode_setting_item, parent, false);
        SelfcodeItem item = items.get(position);
        ((TextView) row.findViewById(R.id.selfcode_item_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.selfcode_item_code)).setText(item.getCode());
        ((CheckBox) row.findViewById(R.id.selfcode_item_check)).setChecked(
                SelfcodeSetting.getListView(setting).isItemChecked(position));
        return row;
    }
}
