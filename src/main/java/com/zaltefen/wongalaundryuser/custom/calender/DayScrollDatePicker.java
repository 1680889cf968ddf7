package com.zaltefen.wongalaundryuser.custom.calender;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A horizontal strip of the days from the start date to the end date, both included. A tap selects
 * one day and tells the listener; setting the dates never does. The selected day stays marked while
 * it is inside the window.
 */
public class DayScrollDatePicker extends HorizontalScrollView {

    private final LinearLayout llDays;
    private final Calendar startDate = Calendar.getInstance();
    private final Calendar endDate = Calendar.getInstance();
    private Date selectedDate;
    private OnDateSelectedListener onDateSelectedListener;

    public DayScrollDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        llDays = new LinearLayout(context);
        addView(llDays);
    }

    /**
     * The month is 1-based (January = 1).
     */
    public void setStartDate(int day, int month, int year) {
        startDate.clear();
        startDate.set(year, month - 1, day);
        showDays();
    }

    /**
     * The month is 1-based (January = 1).
     */
    public void setEndDate(int day, int month, int year) {
        endDate.clear();
        endDate.set(year, month - 1, day);
        showDays();
    }

    /**
     * Sets the listener told about each day the user taps.
     */
    public void getSelectedDate(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    private void showDays() {
        llDays.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        SimpleDateFormat format = new SimpleDateFormat("EEE\ndd\nMMM");
        for (Calendar day = (Calendar) startDate.clone(); !day.after(endDate); day.add(Calendar.DATE, 1)) {
            final Date date = day.getTime();
            TextView txtDay = new TextView(getContext());
            txtDay.setGravity(Gravity.CENTER);
            txtDay.setPadding(padding, padding, padding, padding);
            txtDay.setText(format.format(date));
            if (date.equals(selectedDate)) {
                txtDay.setBackgroundColor(Color.LTGRAY);
            }
            txtDay.setOnClickListener(v -> {
                for (int i = 0; i < llDays.getChildCount(); i++) {
                    llDays.getChildAt(i).setBackground(null);
                }
                v.setBackgroundColor(Color.LTGRAY);
                selectedDate = date;
                onDateSelectedListener.onDateSelected(date);
            });
            llDays.addView(txtDay);
        }
    }
}
