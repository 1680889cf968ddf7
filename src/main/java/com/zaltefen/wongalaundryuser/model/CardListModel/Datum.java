/*
 * One saved card from a card list: a numeric id plus card number, holder name, expiry month and
 * year and default_status, all kept as the strings sent.
 */
package com.zaltefen.wongalaundryuser.model.CardListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("card_number")
    @Expose
    private String cardNumber;
    @SerializedName("card_holder_name")
    @Expose
    private String cardHolderName;
    /**
     * Expiry month and year arrive as two separate strings, so a display such as 07/27 is built by
     * the caller from both.
     */
    @SerializedName("card_expiry_month")
    @Expose
    private String cardExpiryMonth;
    @SerializedName("card_expiry_year")
    @Expose
    private String cardExpiryYear;
    /**
     * Raw string; this class draws no boolean from it.
     */
    @SerializedName("default_status")
    @Expose
    private String defaultStatus;

    public Integer getId() {
        return id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardExpiryMonth() {
        return cardExpiryMonth;
    }

    public String getCardExpiryYear() {
        return cardExpiryYear;
    }

    public String getDefaultStatus() {
        return defaultStatus;
    }

}
