package com.zaltefen.wongalaundryuser.model;

/**
 * A card kept on the device (FastSave), not read from the backend.
 */
public class PaymentCards {

    private String cardType;
    private String cardNumber;
    private String name;
    private String cvv;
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
