/*
 * Gson target for a plain status-and-message answer whose optional data object carries only the id
 * of a created record.
 */
package com.zaltefen.wongalaundryuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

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
     * The record an add route created (addAddress answers data {id, ...}).
     */
    public static class Data {

        /**
         * A String field, so Gson stores the id as text whether the JSON sends it as a string or a
         * number.
         */
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }

    }

}
