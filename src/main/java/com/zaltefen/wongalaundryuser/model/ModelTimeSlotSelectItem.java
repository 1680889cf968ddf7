package com.zaltefen.wongalaundryuser.model;

/**
 * A time slot of the slot list together with whether the user has selected it.
 */
public class ModelTimeSlotSelectItem extends ModelTimeSlotData {

    private boolean isSelected;

    public ModelTimeSlotSelectItem(ModelTimeSlotData data, boolean isSelected) {
        super(data.getTime_id(), data.getTime_slot_value());
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
