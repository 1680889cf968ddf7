/*
 * Holds one time-slot row and turns taps into selection changes. A tap checks the row, or unchecks
 * it if it is already selected and is a multi-selection row, and then reports the item to the
 * listener given at construction. setChecked keeps the item's selected flag, the check mark and
 * the gray highlight in step.
 */
package com.zaltefen.wongalaundryuser.Adapter.TimeSlot;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomBoldCheckedTextView;
import com.zaltefen.wongalaundryuser.model.ModelTimeSlotSelectItem;

public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

    /**
     * View-type values returned by the adapter's getItemViewType.
     */
    public static final int MULTI_SELECTION = 2;
    public static final int SINGLE_SELECTION = 1;
    OnItemSelectedListener itemSelectedListener;
    CustomBoldCheckedTextView txtTimeSlot;
    ModelTimeSlotSelectItem mItem;

    public TimeSlotViewHolder(View itemView, OnItemSelectedListener itemSelectedListener) {
        super(itemView);
        this.itemSelectedListener = itemSelectedListener;

        txtTimeSlot = (CustomBoldCheckedTextView) itemView.findViewById(R.id.txtTimeSlot);
        txtTimeSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single mode, tapping a selected row keeps it selected.
                if (mItem.isSelected() && getItemViewType() == MULTI_SELECTION) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
                TimeSlotViewHolder.this.itemSelectedListener.onItemSelected(mItem);
            }
        });
    }

    /**
     * The lint suppression covers setBackground, which needs API level 16.
     */
    @SuppressLint("NewApi")
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            txtTimeSlot.setBackgroundColor(Color.LTGRAY);
        } else {
            txtTimeSlot.setBackground(null);
        }
        // Writes the state into the shared item, so getSelectedItems and later binds see it.
        mItem.setSelected(isChecked);
        txtTimeSlot.setChecked(isChecked);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ModelTimeSlotSelectItem item);
    }
}
