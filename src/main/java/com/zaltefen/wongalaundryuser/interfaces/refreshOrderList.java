/*
 * Single no-argument callback that implementers run to refresh an order list.
 */
package com.zaltefen.wongalaundryuser.interfaces;

public interface refreshOrderList {
    void refreshOrderList();
}
