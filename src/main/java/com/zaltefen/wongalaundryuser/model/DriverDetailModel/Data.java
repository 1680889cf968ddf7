/*
 * Driver details for an order: the driver's user record reused from UserProfileModel.Data, vehicle
 * model and plate, and pickup and delivery date, time and address, all as strings.
 */
package com.zaltefen.wongalaundryuser.model.DriverDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltefen.wongalaundryuser.model.UserProfileModel;

public class Data {

    // The driver's user record: name, email, phone_number, avatar, as in a profile.
    @SerializedName("user")
    @Expose
    private UserProfileModel.Data user;
    @SerializedName("vehicle_model")
    @Expose
    private String vehicleModel;
    @SerializedName("vehicle_plate")
    @Expose
    private String vehiclePlate;
    /**
     * Gson matches on the SerializedName value, not on the field name, so a field can be renamed
     * while the annotation keeps its key.
     */
    @SerializedName("pickup_date")
    @Expose
    private String pickup_date;
    @SerializedName("pickup_time")
    @Expose
    private String pickup_time;
    @SerializedName("pickup_address")
    @Expose
    private String pickup_address;
    /**
     * Dates and times stay as unparsed strings with no format checked here, so any parse with a
     * date formatter belongs to the caller.
     */
    @SerializedName("delivery_date")
    @Expose
    private String delivery_date;
    @SerializedName("delivery_time")
    @Expose
    private String delivery_time;
    @SerializedName("delivery_address")
    @Expose
    private String delivery_address;

    /**
     * Null when the user object is missing, so reading the driver's name needs a null check first.
     */
    public UserProfileModel.Data getUser() {
        return user;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

}
