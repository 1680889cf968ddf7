/*
 * Gson target for an item in an order line: its name and price as strings, plus the sub-category
 * object it belongs to.
 */
package com.zaltefen.wongalaundryuser.model.TrackOrderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * A nested object; its name is reached through getGetSubCategory().getName().
     */
    @SerializedName("get_sub_category")
    @Expose
    private GetSubCategory getSubCategory;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public GetSubCategory getGetSubCategory() {
        return getSubCategory;
    }

}
