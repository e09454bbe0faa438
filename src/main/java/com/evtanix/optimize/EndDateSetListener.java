/*
 * Bridges the platform date picker to the query table. The picked year, the zero-based month and
 * the day go unchanged to WeituoLsComponentBase.setEndDate, together with the table kept since
 * construction.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;

/** The end date picked for the order query fills its end field. */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final WeituoLsComponentBase table;

    public EndDateSetListener(WeituoLsComponentBase table) {
        this.table = table;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        WeituoLsComponentBase.setEndDate(table, year, monthOfYear, dayOfMonth);
    }
}
