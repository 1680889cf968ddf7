/*
 * Gson model for the trackOrder reply, each field filled from the JSON key its @SerializedName
 * names. Besides status, message and a nested Order, it holds one string per stage in sequence:
 * accepted, picked up, order_being_klen, out for delivery and delivered. Every stage except the
 * last also has a paired message string. Any key missing from the JSON leaves its field null.
 */
package com.zaltefen.wongalaundryuser.model.TrackOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackOrderResponse {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Decoded by Gson into the Order type; null when the key is absent.
     */
    @SerializedName("order")
    @Expose
    private Order order;
    /**
     * Maps the key ordre_id exactly as spelled; any other key string would leave this field null.
     */
    @SerializedName("ordre_id")
    @Expose
    private String ordreId;
    /**
     * Stage values are kept as raw strings with no parsing here; any flag meaning lies with the
     * code that reads them.
     */
    @SerializedName("order_accepted")
    @Expose
    private String orderAccepted;
    @SerializedName("accepted_msg")
    @Expose
    private String acceptedMsg;
    @SerializedName("order_pickedup")
    @Expose
    private String orderPickedup;
    @SerializedName("pickedup_msg")
    @Expose
    private String pickedupMsg;
    @SerializedName("order_being_klen")
    @Expose
    private String orderBeingKlen;
    @SerializedName("being_klen_msg")
    @Expose
    private String beingKlenMsg;
    @SerializedName("order_out_delivery")
    @Expose
    private String orderOutDelivery;

    @SerializedName("out_delivery_msg")
    @Expose
    private String outDeliveryMsg;
    /**
     * The last stage has no paired message field, unlike the four stages before it.
     */
    @SerializedName("order_delivered")
    @Expose
    private String orderDelivered;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getOrdreId() {
        return ordreId;
    }

    public void setOrdreId(String ordreId) {
        this.ordreId = ordreId;
    }

    public String getOrderAccepted() {
        return orderAccepted;
    }

    public void setOrderAccepted(String orderAccepted) {
        this.orderAccepted = orderAccepted;
    }

    public String getAcceptedMsg() {
        return acceptedMsg;
    }

    public void setAcceptedMsg(String acceptedMsg) {
        this.acceptedMsg = acceptedMsg;
    }

    public String getOrderPickedup() {
        return orderPickedup;
    }

    public void setOrderPickedup(String orderPickedup) {
        this.orderPickedup = orderPickedup;
    }

    public String getPickedupMsg() {
        return pickedupMsg;
    }

    public void setPickedupMsg(String pickedupMsg) {
        this.pickedupMsg = pickedupMsg;
    }

    public String getOrderBeingKlen() {
        return orderBeingKlen;
    }

    public void setOrderBeingKlen(String orderBeingKlen) {
        this.orderBeingKlen = orderBeingKlen;
    }

    public String getBeingKlenMsg() {
        return beingKlenMsg;
    }

    public void setBeingKlenMsg(String beingKlenMsg) {
        this.beingKlenMsg = beingKlenMsg;
    }

    public String getOrderOutDelivery() {
        return orderOutDelivery;
    }

    public void setOrderOutDelivery(String orderOutDelivery) {
        this.orderOutDelivery = orderOutDelivery;
    }

    public String getOutDeliveryMsg() {
        return outDeliveryMsg;
    }

    public void setOutDeliveryMsg(String outDeliveryMsg) {
        this.outDeliveryMsg = outDeliveryMsg;
    }

    public String getOrderDelivered() {
        return orderDelivered;
    }

    public void setOrderDelivered(String orderDelivered) {
        this.orderDelivered = orderDelivered;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
