/*
 * Holds one user address as four strings: user id, address text, address id and a default flag
 * kept as text rather than a boolean. There is no no-argument constructor, so all four values must
 * be known when the object is made.
 */
package com.zaltefen.wongalaundryuser.model;

public class ModelGetAddressData {


    private String user_id, user_address, address_id, is_default;

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    /**
     * All four arguments are Strings, so swapping user_id and address_id still compiles; the order
     * is user id, address text, address id, default flag.
     */
    public ModelGetAddressData(String user_id, String user_address, String address_id, String is_default) {
        this.user_id = user_id;
        this.user_address = user_address;
        this.address_id = address_id;
        this.is_default = is_default;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

}
