// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, the push service's
// registration token). The token is a random id made once per process; under Robolectric every run
// is a fresh install, so that is once per install.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
