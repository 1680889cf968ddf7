/*
 * Supplies rows for a list or spinner that show each time slot's start time, one raw_time_slot
 * layout per item.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.model.TimeSlotModel;

import java.util.ArrayList;

public class NewTimeSlotAdapter extends BaseAdapter {
    LayoutInflater inflter;
    Activity context;
    ArrayList<TimeSlotModel.Datum> timeSlotList;

    public NewTimeSlotAdapter(Activity applicationContext,
                              ArrayList<TimeSlotModel.Datum> timeSlot) {
        this.context = applicationContext;
        this.timeSlotList = timeSlot;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // getItem always returns null and getItemId always returns 0, so callers must read the
        // chosen slot from timeSlotList by position.
        return timeSlotList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a new view on every call and ignores the recycled view that is passed in.
        view = inflter.inflate(R.layout.raw_time_slot, null);
        TextView txtTimeSlot = view.findViewById(R.id.txtTimeSlot);

        txtTimeSlot.setText(timeSlotList.get(position).getTimeStartTime());
        return view;
    }
}
