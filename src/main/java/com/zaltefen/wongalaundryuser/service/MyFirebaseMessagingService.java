package com.zaltefen.wongalaundryuser.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.activity.DashboardActivity_;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.utills.Constant;

import java.util.Map;

/**
 * Takes what the push service sends. A push's data ("type", "message", "order_id", "driver_id"...)
 * goes as extras to the screen in front in the "pushNotification" broadcast. With no screen of the
 * app in front, it is posted as a notification whose tap opens the dashboard with the same extras.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent pushNotification = new Intent("pushNotification");
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            pushNotification.putExtra(entry.getKey(), entry.getValue());
        }
        // Screens listen only between onResume and onPause: no receiver means none is in front.
        if (!LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification)) {
            showNotification(pushNotification);
        }
    }

    // Stored as LoginActivity stores it, to be sent as device_token at the next login.
    @Override
    public void onNewToken(String token) {
        FastSave.init(getApplicationContext());
        FastSave.getInstance().saveString(Constant.DEVICE_TOKEN, token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    private void showNotification(Intent pushNotification) {
        Intent intent = new Intent(this, DashboardActivity_.class).putExtras(pushNotification);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("push",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(pushNotification.getStringExtra("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        notificationManager.notify(0, notification);
    }
}
