/*
 * Shows time slots as checkable rows, in single- or multi-selection mode fixed at construction.
 * The constructor wraps each slot in a selection item that starts unselected, so selection state
 * lives in mValues and not in the views. Each holder reports taps back to onItemSelected here. In
 * single mode that method clears every other selected item and redraws before passing the item on
 * to the outer listener. getSelectedItems collects the items currently marked as selected.
 */
package com.zaltefen.wongalaundryuser.Adapter.TimeSlot;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.model.ModelTimeSlotData;
import com.zaltefen.wongalaundryuser.model.ModelTimeSlotSelectItem;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter implements TimeSlotViewHolder.OnItemSelectedListener {

    /**
     * The adapter's own list. Adding or removing slots in the caller's list later does not change
     * the rows.
     */
    private final List<ModelTimeSlotSelectItem> mValues;
    TimeSlotViewHolder.OnItemSelectedListener listener;
    private boolean isMultiSelectionEnabled = false;
    private FastSave fastSave;

    public TimeSlotAdapter(TimeSlotViewHolder.OnItemSelectedListener listener, List<ModelTimeSlotData> mValues, boolean isMultiSelectionEnabled, FastSave fastSave) {
        this.listener = listener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.fastSave = fastSave;

        this.mValues = new ArrayList<>();

        for (ModelTimeSlotData data : mValues) {
            this.mValues.add(new ModelTimeSlotSelectItem(data, false));
        }


    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_time_slot, parent, false);
        // The adapter passes itself as the holder's listener, so taps reach onItemSelected here
        // before the outer listener.
        return new TimeSlotViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TimeSlotViewHolder holder1 = (TimeSlotViewHolder) holder;
        ModelTimeSlotSelectItem item = mValues.get(position);

        String time_slot_value = item.getTime_slot_value();
        holder1.txtTimeSlot.setText(time_slot_value);

        // The check mark comes from the theme: a multiple-choice indicator in multi mode and a
        // single-choice one otherwise.
        if (isMultiSelectionEnabled) {
            TypedValue a = new TypedValue();
            holder1.txtTimeSlot.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, a, true);
            int attributeResourceId = a.resourceId;
            holder1.txtTimeSlot.setCheckMarkDrawable(attributeResourceId);
        } else {
            TypedValue a = new TypedValue();
            holder1.txtTimeSlot.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, a, true);
            int attributeResourceId = a.resourceId;
            holder1.txtTimeSlot.setCheckMarkDrawable(attributeResourceId);
        }
        // mItem must be set before setChecked, because setChecked writes the selection into it.
        holder1.mItem = item;
        // Restores the item's stored state, so a recycled row shows its own selection.
        holder1.setChecked(holder1.mItem.isSelected());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public List<ModelTimeSlotSelectItem> getSelectedItems() {
        List<ModelTimeSlotSelectItem> selectedItems = new ArrayList<>();
        for (ModelTimeSlotSelectItem item : mValues) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, which the holder reads to decide whether a tap may
        // uncheck.
        if (isMultiSelectionEnabled) {
            return TimeSlotViewHolder.MULTI_SELECTION;
        } else {
            return TimeSlotViewHolder.SINGLE_SELECTION;
        }
    }

    @Override
    public void onItemSelected(ModelTimeSlotSelectItem item) {
        // Multi mode skips this step, because the tap has already toggled only its own item.
        if (!isMultiSelectionEnabled) {
            for (ModelTimeSlotSelectItem selectedItem : mValues) {
                // Clears any other selected slot; for example, picking slot 2 while slot 1 is
                // selected leaves only slot 2 selected. The else branch sets the tapped item to
                // selected again, which the holder has already done.
                if (!selectedItem.equals(item) && selectedItem.isSelected()) {
                    selectedItem.setSelected(false);
                } else if (selectedItem.equals(item) && item.isSelected()) {
                    selectedItem.setSelected(true);
                }
            }

            notifyDataSetChanged();
        }
        // The outer listener is called in both modes, after the adapter's state is updated.
        listener.onItemSelected(item);
    }
}
