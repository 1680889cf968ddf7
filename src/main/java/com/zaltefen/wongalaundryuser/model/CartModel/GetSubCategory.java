/*
 * Innermost cart object: the sub-category name and image, the image kept as the string the JSON
 * sends.
 */
package com.zaltefen.wongalaundryuser.model.CartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSubCategory {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

}
