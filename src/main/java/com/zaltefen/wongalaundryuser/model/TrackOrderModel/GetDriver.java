/*
 * Gson target for the driver assigned to an order, as Order reads it from get_driver: id, name,
 * e-mail, phone number and avatar.
 */
package com.zaltefen.wongalaundryuser.model.TrackOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDriver {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * A String, so the number is kept exactly as sent, including any leading zero or plus sign.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * Holds whatever avatar string the server sends; no address is built here.
     */
    @SerializedName("avatar")
    @Expose
    private String avatar;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAvatar() {
        return avatar;
    }

}
