/*
 * Gson target for one line of an order: its quantity as text and the get_item list, whose entries
 * give each item's name, price and sub-category.
 */
package com.zaltefen.wongalaundryuser.model.TrackOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllItem {

    @SerializedName("item_quantity")
    @Expose
    private String itemQuantity;
    @SerializedName("get_item")
    @Expose
    private List<GetItem> getItem;

    public String getItemQuantity() {
        return itemQuantity;
    }

    public List<GetItem> getGetItem() {
        return getItem;
    }

}
