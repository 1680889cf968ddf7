/*
 * One scheduled order: id, amount, pickup and delivery dates and times, two status strings, a
 * being_klen string and a service price, every value kept as a string exactly as received.
 */
package com.zaltefen.wongalaundryuser.model.ScheduleOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("pickup_date")
    @Expose
    private String pickupDate;
    @SerializedName("pickup_time")
    @Expose
    private String pickupTime;
    /**
     * The JSON key is delivery_dates, plural, while pickup uses pickup_date; the SerializedName
     * must match the key exactly, or Gson leaves this field null.
     */
    @SerializedName("delivery_dates")
    @Expose
    private String deliveryDates;
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("driver_order_status")
    @Expose
    private String driverOrderStatus;
    /**
     * Kept as raw text; this class does not interpret it.
     */
    @SerializedName("being_klen")
    @Expose
    private String beingKlen;
    /**
     * Amount and service_price are separate strings; any sum of them is left to callers.
     */
    @SerializedName("service_price")
    @Expose
    private String service_price;

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getDeliveryDates() {
        return deliveryDates;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDriverOrderStatus() {
        return driverOrderStatus;
    }

    public String getBeingKlen() {
        return beingKlen;
    }

    public String getService_price() {
        return service_price;
    }

}
