/*
 * Nested item object inside a cart line: the item name and a further nested get_sub_category
 * object carrying the sub-category name and image.
 */
package com.zaltefen.wongalaundryuser.model.CartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetItemValue {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("get_sub_category")
    @Expose
    private GetSubCategory getSubCategory;

    public String getName() {
        return name;
    }

    public GetSubCategory getGetSubCategory() {
        return getSubCategory;
    }

}
