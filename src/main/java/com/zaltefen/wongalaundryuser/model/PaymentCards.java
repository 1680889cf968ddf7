package com.zaltefen.wongalaundryuser.model;

/**
 * A card kept on the device (FastSave), not read from the backend. Its security code is never
 * stored.
 */
public class PaymentCards {

    private String cardType;
    private String cardNumber;
    private String name;
    private transient String cvv;
    private String expiryDate;

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getName() {
        return name;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

}
