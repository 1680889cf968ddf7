/*
 * Holds the answer to applying a coupon: status, message and two amounts, final_total and
 * promocode_price.
 */
package com.zaltefen.wongalaundryuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCoupanResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Both amounts arrive as strings, so arithmetic needs a parse first, and Double.parseDouble
     * throws NumberFormatException on non-numeric text.
     */
    @SerializedName("final_total")
    @Expose
    private String finalTotal;
    @SerializedName("promocode_price")
    @Expose
    private String promocodePrice;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFinalTotal() {
        return finalTotal;
    }

    public String getPromocodePrice() {
        return promocodePrice;
    }

}
