// Stand-in for com.facebook.login.LoginManager (Facebook SDK). No network.
// logInWithReadPermissions starts, for a result with request code 64206 (the SDK's login code), an
// Intent with the action "com.facebook.LOGIN" and the asked permissions in the String list extra
// "permissions". Whoever plays the sign-in service (a test, a run) answers RESULT_OK with a result
// Intent carrying the profile in String extras:
//   "id" (needed for a successful login), and any of "name", "email", "gender", "birthday"
// The login then succeeds, and the Graph "me" request (GraphRequest) answers with those extras.
// Any other answer (RESULT_CANCELED, no Intent, no "id") is a cancelled login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
                    AccessToken accessToken = new AccessToken(data.getExtras());
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
