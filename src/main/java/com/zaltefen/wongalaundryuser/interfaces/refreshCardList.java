/*
 * Single no-argument callback that implementers run to refresh a card list.
 */
package com.zaltefen.wongalaundryuser.interfaces;

public interface refreshCardList {

    public void refreshCardList();
}
