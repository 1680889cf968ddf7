/*
 * Single no-argument callback that implementers run to refresh a cart list.
 */
package com.zaltefen.wongalaundryuser.interfaces;

public interface refreshCartList {

    void refreshCartList();
}
