// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google sign-in, Play services
// auth). No network. getSignInIntent gives an Intent with the action
// "com.google.android.gms.auth.GOOGLE_SIGN_IN", to start for a result. Whoever plays the sign-in
// service (a test, a run) answers with a result Intent carrying the account in String extras:
//   "id", "email", "display_name"   the account; a sign-in succeeds when all three are there
//   "given_name", "photo_url"       optional
// No Intent, or one without those three, is a failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id") || !data.hasExtra("email") || !data.hasExtra("display_name")) {
            return new GoogleSignInResult(null);
        }
        String photoUrl = data.getStringExtra("photo_url");
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("display_name"), data.getStringExtra("given_name"),
                photoUrl == null ? null : Uri.parse(photoUrl)));
    }

    // The account lives only in the result Intent, so there is nothing to forget.
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status());
    }
}
