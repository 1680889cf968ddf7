/*
 * Top-level answer carrying three separate address arrays, each parsed into its own element type:
 * address_list into AddressList, pickup_address_list into PickupAddressList and
 * delivery_address_list into DeliveryAddressList.
 */
package com.zaltefen.wongalaundryuser.model.AddressListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAddressResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Any of the three lists is null, not empty, when its key is missing from the JSON, so callers
     * check each one before iterating.
     */
    @SerializedName("address_list")
    @Expose
    private List<AddressList> addressList;
    @SerializedName("pickup_address_list")
    @Expose
    private List<PickupAddressList> pickupAddressList;
    @SerializedName("delivery_address_list")
    @Expose
    private List<DeliveryAddressList> deliveryAddressList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AddressList> getAddressList() {
        return addressList;
    }

    public List<PickupAddressList> getPickupAddressList() {
        return pickupAddressList;
    }

    public List<DeliveryAddressList> getDeliveryAddressList() {
        return deliveryAddressList;
    }

}
