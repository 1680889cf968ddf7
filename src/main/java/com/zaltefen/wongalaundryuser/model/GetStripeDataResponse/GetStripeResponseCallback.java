package com.zaltefen.wongalaundryuser.model.GetStripeDataResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the card-charge call (charges): the charge id, whether it was paid, and its status.
 */
public class GetStripeResponseCallback {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("paid")
    @Expose
    private Boolean paid;
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public Boolean getPaid() {
        return paid;
    }

    public String getStatus() {
        return status;
    }

}
