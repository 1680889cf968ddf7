/*
 * Callbacks that FacebookHelper calls for sign-in, profile and sign-out events.
 */
package com.zaltefen.wongalaundryuser.social;

public interface FacebookResponse {

    void onFbSignInFail();

    void onFbSignInSuccess();

    void onFbProfileReceived(FacebookUser facebookUser);

    void onFBSignOut();
}
