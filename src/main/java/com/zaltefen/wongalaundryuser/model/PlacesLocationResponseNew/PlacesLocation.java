/*
 * Keeps only the predictions array of the JSON answer; Gson drops every other key.
 */
package com.zaltefen.wongalaundryuser.model.PlacesLocationResponseNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the Places autocomplete call (place/autocomplete/json).
 */
public class PlacesLocation {

    /**
     * Null if the key is missing.
     */
    @SerializedName("predictions")
    @Expose
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }

}
