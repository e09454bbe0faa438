/*
 * Supplies rows to a list view: getView reuses or inflates the row layout and lets
 * WeiTuoChicangStockList fill it from the StockRow at that position.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a holdings list: each StockRow is shown in a row of result0 to result7.
 */
public class ChicangStockListAdapter extends BaseAdapter {
    private final WeiTuoChicangStockList list;

    private List data;

    public ChicangStockListAdapter(WeiTuoChicangStockList list, List data) {
        this.list = list;
        // A null list becomes an empty one, so getCount starts at zero.
        this.data = data != null ? data : new ArrayList();
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        // Stores the list as given and does not call notifyDataSetChanged, so the caller must call
        // it for the view to redraw.
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_chicang_stock_row, parent, false);
        // Every item must be a StockRow, or this cast throws ClassCastException.
        WeiTuoChicangStockList.fillRowOf(list, row, (StockRow) data.get(position));
        return row;
    }
}
