/*
 * Gson target for the sub-category object nested in an order item; only its name is mapped.
 */
package com.zaltefen.wongalaundryuser.model.TrackOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSubCategory {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
