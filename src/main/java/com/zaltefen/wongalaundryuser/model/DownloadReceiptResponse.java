/*
 * Receipt answer: status, message and data, where data is a single string rather than an object or
 * array.
 */
package com.zaltefen.wongalaundryuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadReceiptResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Typed String, so Gson fails with a syntax error if the JSON sends an object here.
     */
    @SerializedName("data")
    @Expose
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

}
