/*
 * Holds a time slot as an id and its display text, with equality decided by the text alone.
 */
package com.zaltefen.wongalaundryuser.model;

public class ModelTimeSlotData {

    private String time_id, time_slot_value;

    public ModelTimeSlotData(String time_id, String time_slot_value) {
        this.time_id = time_id;
        this.time_slot_value = time_slot_value;
    }

    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }

    public String getTime_slot_value() {
        return time_slot_value;
    }

    public void setTime_slot_value(String time_slot_value) {
        this.time_slot_value = time_slot_value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Only time_slot_value is compared, so slots with ids "1" and "2" but the same value text
        // are equal, and List.contains or indexOf would match either one; a null argument returns
        // false.
        if (((ModelTimeSlotData) obj).getTime_slot_value().equals(this.getTime_slot_value())) {
            return true;
        }
        return false;

    }

}
