/*
 * One prediction reduced to its description string; all other keys of the entry are ignored during
 * parsing.
 */
package com.zaltefen.wongalaundryuser.model.PlacesLocationResponseNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prediction {

    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

}
