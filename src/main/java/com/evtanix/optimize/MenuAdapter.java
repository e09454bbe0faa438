/*
 * Adapter over a list of MenuEntry items in which type 0 rows are disabled and drawn with a
 * title-label layout, and every other type is a selectable row. setItems replaces the whole list
 * from an array and notifies observers. getView inflates a layout with the page's context and sets
 * the entry's title. position doubles as the item id.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.caifu.sdxglFirstPage;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    final sdxglFirstPage page;
    private ArrayList<MenuEntry> items = new ArrayList<>();

    private MenuAdapter(sdxglFirstPage page) {
        this.page = page;
    }

    public MenuAdapter(sdxglFirstPage page, PlaceholderTag tag) {
        this(page);
    }

    /**
     * A null array leaves the current items and the view untouched. Otherwise the entries are
     * copied into a new list, so later changes to the array's slots do not reach the adapter.
     */
    public void setItems(MenuEntry[] items) {
        if (items != null) {
            ArrayList<MenuEntry> new_items = new ArrayList<MenuEntry>();
            for (int i = 0; i < items.length; ++i) {
                new_items.add(items[i]);
            }
            this.items = new_items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
       // Type 0 rows return false, so they cannot be clicked or selected.
       return items.get(position).type != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuEntry item = items.get(position);
        // A new layout is inflated on every call whatever convertView holds; only title rows get
        // their position as a string tag, e.g. "3" for position 3.
        if (item.type == 0) {
            LinearLayout convView = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_teji_title_label, null);
            TextView item_title = (TextView) convView.findViewById(R.id.teji_title_label);
            item_title.setText(item.title);
            convView.setTag("" + position);
            convertView = convView;
        } else {
            LinearLayout convView = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item,null);
            TextView item_title = (TextView) convView.findViewById(R.id.kfsjj_menu_name);
            item_title.setText(item.title);
            convertView = convView;
        }
        return convertView;
    }
}
