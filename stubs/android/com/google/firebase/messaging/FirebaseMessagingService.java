// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging, the
// push service). There is no push service here: whoever plays it (a test) creates the app's service
// and hands it messages and tokens.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
