package com.zaltefen.wongalaundryuser.model.GetStripeDataResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the card-charge call (charges): whether the charge was paid.
 */
public class GetStripeResponseCallback {

    @SerializedName("paid")
    @Expose
    private Boolean paid;

    public Boolean getPaid() {
        return paid;
    }

}
