/*
 * Driver detail answer: status, message and a single data object, not a list, of type
 * DriverDetailModel.Data.
 */
package com.zaltefen.wongalaundryuser.model.DriverDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDriverDetailResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null if the key is missing or sent as JSON null.
     */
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

}
