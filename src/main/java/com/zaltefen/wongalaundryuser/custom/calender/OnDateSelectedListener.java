package com.zaltefen.wongalaundryuser.custom.calender;

import android.support.annotation.Nullable;

import java.util.Date;

/**
 * Told the day the user taps in a DayScrollDatePicker.
 */
public interface OnDateSelectedListener {

    void onDateSelected(@Nullable Date date);
}
