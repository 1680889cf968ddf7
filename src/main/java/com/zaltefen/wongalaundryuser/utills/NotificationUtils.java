/*
 * A single static helper; any Context works, since only the notification system service is fetched
 * from it.
 */
package com.zaltefen.wongalaundryuser.utills;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    // Removes this app's notifications from the status bar.
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This also removes the notification that MyFirebaseMessagingService posts under id 0.
        notificationManager.cancelAll();
    }
}
