// Stand-in for com.facebook.AccessToken (Facebook SDK). It carries the profile that the stand-in
// sign-in handed back (see login.LoginManager); GraphRequest's "me" request answers from it.
package com.facebook;

import android.os.Bundle;

public class AccessToken {

    private static AccessToken current;
    final Bundle profile;

    public AccessToken(Bundle profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
