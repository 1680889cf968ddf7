/*
 * Callback with a no-argument add hook and a remove hook keyed by item id.
 */
package com.zaltefen.wongalaundryuser.interfaces;

public interface addToCart {

    void addtoCart();

    void removetoCart(String itemId);
}
