/*
 * Turns each received broadcast into a reminder notification that opens DashboardActivity, except
 * a boot-completed broadcast, which is only logged and then ignored.
 */
package com.bellerio.ami.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellerio.ami.activities.DashboardActivity;

public class AlarmReceiver extends BroadcastReceiver {

    String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, final Intent intent) {

        // A null action or context skips the boot check, so such intents fall through to the
        // notification path.
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                return;
            }
        }

        Log.d(TAG, "onReceive: ");
        // If the extra is absent this is null, and the concatenation below shows the text "null".
        final String eventTitle = intent.getStringExtra("time");

        NotificationScheduler.showNotification(context, DashboardActivity.class, "Reminder",
                "Event Title : " + eventTitle);
    }
}
