/*
 * Service list answer: status, message and a data array of ServiceManagerModel.Datum, each a
 * service with id, name, delivery days, price and cancellation time from JSON plus a local int
 * state.
 */
package com.zaltefen.wongalaundryuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceManagerModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("service")
        @Expose
        private String service;
        /**
         * Only id and delivery_days are numeric here, while price and cancellation_time stay
         * strings; adding delivery days to a date, say 3 days after pickup, unboxes this Integer
         * and throws if it is null.
         */
        @SerializedName("delivery_days")
        @Expose
        private Integer deliveryDays;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("cancellation_time")
        @Expose
        private String cancellationTime;
        /**
         * No JSON annotations; set with setState and read with getState, starting at 0.
         */
        private int state;

        public Integer getId() {
            return id;
        }

        public String getService() {
            return service;
        }

        public Integer getDeliveryDays() {
            return deliveryDays;
        }

        public String getPrice() {
            return price;
        }

        public String getCancellationTime() {
            return cancellationTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

    }

}
