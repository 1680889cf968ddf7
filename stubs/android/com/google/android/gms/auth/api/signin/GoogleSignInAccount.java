// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google sign-in, Play
// services auth). Filled by GoogleSignInApi from the result Intent's extras.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String email, String displayName, String givenName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    // An ID token comes only with GoogleSignInOptions.Builder.requestIdToken, which the app never asks.
    public String getIdToken() {
        return null;
    }
}
