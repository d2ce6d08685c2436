/*
 * Posts one notification on the reminders channel that opens the given activity when tapped. Every
 * call uses id 100 for both the notification and its PendingIntent, so a new call replaces the
 * notification already shown and updates the shared intent instead of adding another.
 */
package com.bellerio.ami.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationScheduler {
    private static final String CHANNEL_ID = "reminders";
    private static final int NOTIFICATION_ID = 100;

    /**
     * Posts a notification whose tap opens cls.
     */
    public static void showNotification(Context context, Class<?> cls, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from Android O on; earlier versions post without one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, cls);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP closes
        // any activities above an existing instance of cls.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        // Auto cancel removes the notification once it is tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
