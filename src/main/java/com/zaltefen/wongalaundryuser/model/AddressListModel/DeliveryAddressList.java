/*
 * Maps one delivery address entry with id, address, zipcode and default_address, using the same
 * four keys and types as PickupAddressList, so either class parses the other's JSON.
 */
package com.zaltefen.wongalaundryuser.model.AddressListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddressList {

    /**
     * A boxed Integer stays null when the key is absent, and unboxing it then throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;
    @SerializedName("default_address")
    @Expose
    private String defaultAddress;

    public Integer getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

}
