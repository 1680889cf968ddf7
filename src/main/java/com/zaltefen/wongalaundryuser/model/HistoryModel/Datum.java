/*
 * One order in a history list: order_id, name, amount, order_status and driver_order_status as
 * strings, plus a get_all_item array of item name and quantity pairs.
 */
package com.zaltefen.wongalaundryuser.model.HistoryModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Two separate status strings are kept; this class neither combines nor compares them.
     */
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("driver_order_status")
    @Expose
    private String driverOrderStatus;
    /**
     * Null if the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("get_all_item")
    @Expose
    private List<GetAllItem> getAllItem;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDriverOrderStatus() {
        return driverOrderStatus;
    }

    public List<GetAllItem> getGetAllItem() {
        return getAllItem;
    }

}
