// Stand-in for com.facebook.GraphRequest (Facebook SDK). No network: the "me" request answers at once,
// from the profile that the sign-in handed back with the access token, with those of the fields asked
// in the "fields" parameter that the profile has.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Map<String, String> answer = new HashMap<>();
        for (String field : parameters.getString("fields").split(",")) {
            if (accessToken.profile.containsKey(field)) {
                answer.put(field, accessToken.profile.getString(field));
            }
        }
        callback.onCompleted(new JSONObject(answer), new GraphResponse());
    }
}
