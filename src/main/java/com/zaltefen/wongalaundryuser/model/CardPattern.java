/*
 * Pairs a pattern string with a card type; each setter returns this, so calls chain, as in new
 * CardPattern().setPattern(p).setCardType(t).
 */
package com.zaltefen.wongalaundryuser.model;

public class CardPattern {
    /**
     * Both fields start as empty strings, so getters return null only after a setter is given
     * null.
     */
    String pattern = "";
    String cardType = "";

    public String getPattern() {
        return pattern;
    }

    public CardPattern setPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    public String getCardType() {
        return cardType;
    }

    public CardPattern setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }
}
