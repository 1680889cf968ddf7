// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, the push
// service). There is no push service here: subscribing to a topic has nothing to tell.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
