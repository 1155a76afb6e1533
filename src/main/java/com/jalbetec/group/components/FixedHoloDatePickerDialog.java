package com.jalbetec.group.components;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker that shows the Holo spinners only. Callers hand it a Holo-themed context; the
 * calendar view that the Holo picker may show beside the spinners is hidden.
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {

    public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        getDatePicker().setCalendarViewShown(false);
        getDatePicker().setSpinnersShown(true);
    }
}
