// Stand-in for com.facebook.FacebookCallback (Facebook SDK). The stand-in login never fails with an
// error, so there is no onError.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();
}
