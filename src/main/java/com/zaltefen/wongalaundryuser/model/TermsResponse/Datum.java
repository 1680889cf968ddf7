/*
 * Gson target for one terms entry, a title with its description text; GetTermsResponse holds a
 * list of these.
 */
package com.zaltefen.wongalaundryuser.model.TermsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

}
