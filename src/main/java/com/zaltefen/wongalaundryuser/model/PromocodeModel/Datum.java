/*
 * One promo code entry: numeric id, the code text, a description and a percentage kept as a
 * string.
 */
package com.zaltefen.wongalaundryuser.model.PromocodeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A string such as "10" needs Double.parseDouble or similar before computing, so 10 percent of
     * 250 gives 25.
     */
    @SerializedName("percentage")
    @Expose
    private String percentage;

    public Integer getId() {
        return id;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getDescription() {
        return description;
    }

    public String getPercentage() {
        return percentage;
    }

}
