/*
 * Login answer parsed by Gson into three levels: the top object with status, message and data;
 * Data with an auth token and the pickup and delivery addresses with their zipcodes and ids; and
 * User with the account's id, name, email, address, phone, avatar and sign-up method. Callers
 * reach the user through getData().getUser(), which throws a NullPointerException if the JSON
 * carries no data key.
 */
package com.zaltefen.wongalaundryuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested, as Gson needs to build it without a LoginModel instance.
     */
    public static class Data {

        /**
         * Token string exactly as received; nothing here stores or expires it.
         */
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * Pickup and delivery each come as address, zipcode and address id strings; the ids are
         * strings here while AddressList uses an Integer id, so comparing them needs a conversion
         * such as Integer.parseInt or String.valueOf.
         */
        @SerializedName("pickup_address")
        @Expose
        private String pickupAddress;
        @SerializedName("pickup_zipcode")
        @Expose
        private String pickup_zipcode;
        @SerializedName("pickup_address_id")
        @Expose
        private String pickup_address_id;
        @SerializedName("delivery_address")
        @Expose
        private String delivery_address;
        @SerializedName("delivery_zipcode")
        @Expose
        private String delivery_zipcode;
        @SerializedName("delivery_address_id")
        @Expose
        private String delivery_address_id;
        @SerializedName("user")
        @Expose
        private User user;

        public String getToken() {
            return token;
        }

        public String getPickupAddress() {
            return pickupAddress;
        }

        public String getPickup_zipcode() {
            return pickup_zipcode;
        }

        public String getPickup_address_id() {
            return pickup_address_id;
        }

        public String getDelivery_address() {
            return delivery_address;
        }

        public String getDelivery_zipcode() {
            return delivery_zipcode;
        }

        public String getDelivery_address_id() {
            return delivery_address_id;
        }

        public User getUser() {
            return user;
        }

        /**
         * Nested again under Data, so its full name is LoginModel.Data.User.
         */
        public static class User {

            /**
             * Boxed Integer that is null when absent, and unboxing it then throws.
             */
            @SerializedName("id")
            @Expose
            private Integer id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("email")
            @Expose
            private String email;
            @SerializedName("address")
            @Expose
            private String address;
            @SerializedName("phone_number")
            @Expose
            private String phoneNumber;
            @SerializedName("avatar")
            @Expose
            private String avatar;
            /**
             * Raw string naming how the account signed up; no values are checked here.
             */
            @SerializedName("sign_up_with")
            @Expose
            private String signUpWith;

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEmail() {
                return email;
            }

            public String getAddress() {
                return address;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSignUpWith() {
                return signUpWith;
            }

        }

    }

}
