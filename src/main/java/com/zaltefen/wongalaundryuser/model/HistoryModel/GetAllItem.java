/*
 * One line of an order's item list: item name and quantity, the quantity kept as a string and
 * parsed by callers if counted.
 */
package com.zaltefen.wongalaundryuser.model.HistoryModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllItem {

    @SerializedName("item_name")
    @Expose
    private String itemName;
    @SerializedName("item_quantity")
    @Expose
    private String itemQuantity;

    public String getItemName() {
        return itemName;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

}
