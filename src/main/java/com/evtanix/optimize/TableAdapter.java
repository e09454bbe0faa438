/*
 * A list adapter over a TableModel. List positions cover the whole list, and each position becomes
 * a row of the loaded window by subtracting startRow before the model is read. Rows outside the
 * window get null values and show "--". setModel does not call notifyDataSetChanged.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.SelfcodeTable;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The rows of the self-stock table: the whole list, of which the model's window is filled and
 * the other rows show placeholders. The last column shows the change % or, in alternate mode,
 * the change.
 */
public class TableAdapter extends BaseAdapter {
    public boolean alternateMode;

    private final SelfcodeTable table;

    private TableModel model;

    public TableAdapter(SelfcodeTable table) {
        this.table = table;
    }

    public TableModel getModel() {
        return model;
    }

    public void setModel(TableModel model) {
        this.model = model;
    }

    public int getCount() {
        // Takes the larger of the reported total and the end of the window, so the window always
        // fits. For example, startRow 40, rowCount 20 and totalRows 50 give 60.
        return model == null ? 0 : Math.max(model.totalRows, model.startRow + model.rowCount);
    }

    public Object getItem(int position) {
        return model == null ? null : model.getValue(position - model.startRow, 4);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(table.getContext())
                .inflate(R.layout.selfcode_table_item, parent, false);
        // Position 45 with startRow 40 reads loaded row 5, while position 3 gives -2, which the
        // model treats as missing.
        int index = position - model.startRow;
        int changeId = alternateMode ? 34821 : 34818;
        setCell(row, R.id.item_name, index, 55);
        setCell(row, R.id.item_code, index, 4);
        setCell(row, R.id.item_price, index, 10);
        setCell(row, R.id.item_change, index, changeId);
        return row;
    }

    private void setCell(View row, int viewId, int index, int columnId) {
        TextView cell = (TextView) row.findViewById(viewId);
        String value = model.getValue(index, columnId);
        cell.setText(value != null ? value : "--");
        // A missing cell gets colour code 0 from the model, and that 0 is resolved through
        // ColorUtil like any other code.
        cell.setTextColor(ColorUtil.getColor(model.getColor(index, columnId), table.getContext()));
    }
}
