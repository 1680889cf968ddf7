/*
 * One booked order row with order_id, amount and order_status, all kept as strings, so an order
 * number or amount needs parsing before any numeric use.
 */
package com.zaltefen.wongalaundryuser.model.BookedOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

}
