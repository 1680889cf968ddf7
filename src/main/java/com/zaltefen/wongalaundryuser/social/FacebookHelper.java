/*
 * The constructor registers one callback with the shared LoginManager, and performSignIn opens the
 * login. The host activity must pass its activity results to onActivityResult, or the callback
 * never fires. On success the listener first gets onFbSignInSuccess; a Graph request then runs,
 * and onFbProfileReceived delivers a FacebookUser built from the answer. Cancelling gives
 * onFbSignInFail.
 */
package com.zaltefen.wongalaundryuser.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

// Facebook sign-in: the login screen, then the Graph "me" request for the given profile fields.
public class FacebookHelper {

    private final String fields;
    private final FacebookResponse listener;
    /**
     * Connects LoginManager results to the registered callback, but it only sees the results that
     * reach it through onActivityResult.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookHelper(Activity activity, String fields, FacebookResponse listener) {
        this.fields = fields;
        this.listener = listener;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                listener.onFbSignInSuccess();
                // Success is reported before the profile exists; the profile arrives later,
                // asynchronously, through requestProfile.
                requestProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                listener.onFbSignInFail();
            }
        });
    }

    public void performSignIn(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void performSignOut() {
        // The listener hears of the sign-out right after LoginManager clears the login, with no
        // server round trip.
        LoginManager.getInstance().logOut();
        listener.onFBSignOut();
    }

    // Every activity result comes here; only the login's own is handled.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void requestProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                FacebookUser facebookUser = new FacebookUser();
                // optString gives an empty string for a missing key, so a profile without an
                // e-mail yields "" rather than null.
                facebookUser.facebookID = object.optString("id");
                facebookUser.name = object.optString("name");
                facebookUser.email = object.optString("email");
                facebookUser.gender = object.optString("gender");
                // The picture address is built from the id alone, so it is filled even when fields
                // asked for no picture.
                facebookUser.profilePic = "https://graph.facebook.com/" + facebookUser.facebookID + "/picture?type=large";
                listener.onFbProfileReceived(facebookUser);
            }
        });
        Bundle parameters = new Bundle();
        // The fields string given to the constructor decides which keys the answer holds; any key
        // not asked for reads as empty.
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        request.executeAsync();
    }
}
