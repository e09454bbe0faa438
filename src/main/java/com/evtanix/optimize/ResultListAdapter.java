/*
 * Feeds a list with rows built in code. Each row is a horizontal LinearLayout holding one TextView
 * per field id of the current StockListData, filled from that field's column at the row's
 * position. setData swaps in the data and notifies the list, and getCount is 0 until data is set.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.weituo.component.WeituoLsComponentBase;

/**
 * The rows of the order query's table: one cell per column of the reply.
 */
public class ResultListAdapter extends ColumnDragableTableWeiTuo.SimpleListAdapter {
    private StockListData data;

    public ResultListAdapter(WeituoLsComponentBase table) {
    }

    @Override
    public void setData(StockListData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        return data == null ? 0 : data.getRowCount();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int[] fields = data.getFieldIds();
        // A recycled row is reused only if it has as many cells as there are columns now. If the
        // column count changes, say from 5 to 6, old rows are rebuilt rather than left one cell
        // short.
        LinearLayout row = convertView instanceof LinearLayout
                && ((LinearLayout) convertView).getChildCount() == fields.length
                ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            for (int i = 0; i < fields.length; i++) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(12);
                cell.setPadding(0, 16, 0, 16);
                // A width of 0 with weight 1 splits the row's width evenly among the columns.
                row.addView(cell, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < fields.length; i++) {
            String[] column = data.getData(fields[i]);
            ((TextView) row.getChildAt(i)).setText(column != null ? column[position] : "");
        }
        return row;
    }
}
