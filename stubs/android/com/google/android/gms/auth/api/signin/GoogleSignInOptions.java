// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google sign-in, Play
// services auth). The stand-in sign-in hands back whatever account the result Intent carries, so the
// options hold nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
