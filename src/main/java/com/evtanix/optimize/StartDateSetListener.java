/*
 * Handed to a DatePickerDialog, it forwards the picked year, month and day to
 * WeituoLsComponentBase.setStartDate for the table it was built with. The month is passed on as
 * the picker gives it, counted from 0.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;

/** The start date picked for the order query fills its start field. */
public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final WeituoLsComponentBase table;

    public StartDateSetListener(WeituoLsComponentBase table) {
        this.table = table;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        WeituoLsComponentBase.setStartDate(table, year, monthOfYear, dayOfMonth);
    }
}
