/*
 * Gson target for a tracked order: the order id, the driver order status, being_klen, the amount,
 * actual_price and promocode_price values, the delivery date and time, the assigned driver and the
 * list of order lines. Every scalar value, money included, stays a String as the server sends it,
 * and any key missing from the JSON leaves its field null.
 */
package com.zaltefen.wongalaundryuser.model.TrackOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("driver_order_status")
    @Expose
    private String driverOrderStatus;
    @SerializedName("being_klen")
    @Expose
    private String beingKlen;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * The field and getter keep the underscore form, unlike the other fields; the JSON key maps
     * the same way either way.
     */
    @SerializedName("actual_price")
    @Expose
    private String actual_price;
    @SerializedName("promocode_price")
    @Expose
    private String promocodePrice;
    @SerializedName("delivery_dates")
    @Expose
    private String deliveryDates;
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    /**
     * Null when the JSON has no get_driver object, so callers check it before reading driver
     * details.
     */
    @SerializedName("get_driver")
    @Expose
    private GetDriver getDriver;
    /**
     * Each entry is a quantity with its items; see GetAllItem.
     */
    @SerializedName("get_all_item")
    @Expose
    private List<GetAllItem> getAllItem;

    public String getOrderId() {
        return orderId;
    }

    public String getDriverOrderStatus() {
        return driverOrderStatus;
    }

    public String getBeingKlen() {
        return beingKlen;
    }

    public String getAmount() {
        return amount;
    }

    public String getActual_price() {
        return actual_price;
    }

    public String getPromocodePrice() {
        return promocodePrice;
    }

    public String getDeliveryDates() {
        return deliveryDates;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public GetDriver getGetDriver() {
        return getDriver;
    }

    public List<GetAllItem> getGetAllItem() {
        return getAllItem;
    }

}
