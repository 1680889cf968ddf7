/*
 * Maps one entry of a JSON address array to an id, an address string and a default_address flag
 * kept as raw text.
 */
package com.zaltefen.wongalaundryuser.model.AddressListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressList {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Kept as a String, so any test for the default entry compares text.
     */
    @SerializedName("default_address")
    @Expose
    private String defaultAddress;

    public Integer getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

}
