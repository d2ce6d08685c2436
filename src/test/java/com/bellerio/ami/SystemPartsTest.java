/*
 * Tests the app's entry points that are not screens, under Robolectric: AlarmReceiver's boot and
 * reminder broadcasts with the notification they post, FireIDService's token refresh, the settings
 * that ReminderDatesPref keeps, and the rows of SettingAppListItemAdapter. Each test reads its
 * results from Robolectric shadows (the notification manager, the log, the queue of started
 * activities) or straight from the PartnerManager preferences file, not from any screen.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.adapter.SettingAppListItemAdapter;
import com.bellerio.ami.models.EventInfo;
import com.bellerio.ami.notifications.AlarmReceiver;
import com.bellerio.ami.notifications.FireIDService;
import com.bellerio.ami.notifications.ReminderDatesPref;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The parts that the system or other code call, not a screen. */
@RunWith(RobolectricTestRunner.class)
public class SystemPartsTest {

    /**
     * Robolectric builds a fresh application for each test, so preferences, logs and notifications
     * start empty in every one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reminderBroadcastPostsANotificationThatOpensTheApp() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle();
        // The boot broadcast reaches the receiver only through its registration in the app, and
        // the first line logged under that tag must name the boot action.
        assertEquals("onReceive: BOOT_COMPLETED", ShadowLog.getLogsForTag("AlarmReceiver").get(0).msg);
        // Booting alone must post nothing; a notification appears only once a reminder intent
        // arrives.
        assertEquals(0, shadowOf(manager).size());

        // The receiver is called directly, with the event title carried in the extra named time,
        // as the text check below shows.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("time", "Anniversary dinner"));
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Event Title : Anniversary dinner", notification.extras.getString(Notification.EXTRA_TEXT));
        // Firing the notification's pending intent must start DashboardActivity, which Robolectric
        // records as the next started activity instead of opening it.
        notification.contentIntent.send();
        assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tokenRefreshLogsTheInstallToken() {
        // setupService creates the service and runs its creation step, after which the refresh
        // callback is called by hand as the system would.
        Robolectric.setupService(FireIDService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // The logged line must carry the same token that the instance returns, under the tag Not.
        assertEquals("Token [" + token + "]", ShadowLog.getLogsForTag("Not").get(0).msg);
    }

    @Test
    public void reminderSettingsReadDefaultsUntilSetAndResetClearsThem() {
        ReminderDatesPref pref = new ReminderDatesPref(app);
        // Nothing has been stored yet, so the defaults apply: the reminder is off, the hour is 20
        // and the minutes are 0.
        assertFalse(pref.getReminderStatus());
        assertEquals(20, pref.getHour());
        assertEquals(0, pref.getMin());

        pref.setReminderStatus(true);
        pref.setHour(7);
        pref.setMin(45);
        pref.setEventDates(Arrays.asList(new EventInfo("Anniversary dinner", "At eight", "12-02-2025", "20:00", "-k1", null)));
        // A second instance reads the same preferences file, so these checks prove the values were
        // written out and not only kept in the first object.
        ReminderDatesPref again = new ReminderDatesPref(app);
        assertTrue(again.getReminderStatus());
        assertEquals(7, again.getHour());
        assertEquals(45, again.getMin());
        SharedPreferences file = app.getSharedPreferences("PartnerManager", Context.MODE_PRIVATE);
        // The events are stored as JSON text under reminderDates, so the event's title shows up as
        // a field named eventTitle.
        assertTrue(file.getString("reminderDates", "").contains("\"eventTitle\":\"Anniversary dinner\""));

        // Resetting through one instance also changes what the other one reads, because both read
        // the shared file, and reset removes the events key rather than emptying it.
        again.reset();
        assertFalse(pref.getReminderStatus());
        assertEquals(20, pref.getHour());
        assertEquals(0, pref.getMin());
        assertNull(file.getString("reminderDates", null));
    }

    @Test
    public void appIconRowsShowTitleAndIconOrACentredTitle() {
        // An icon id of -1 marks a row without an icon; the second row covers that case.
        SettingAppListItemAdapter adapter = new SettingAppListItemAdapter(app,
                new String[]{"Calendar", "Default"}, new int[]{R.drawable.ic_calendar_new, -1}, false);
        FrameLayout parent = new FrameLayout(app);
        assertEquals(2, adapter.getCount());
        for (int position = 0; position < 2; position++) {
            // The closed view and the drop-down row are built for each position and must show the
            // same content.
            for (View row : new View[]{adapter.getView(position, null, parent), adapter.getDropDownView(position, null, parent)}) {
                TextView title = (TextView) row.findViewById(R.id.appName);
                ImageView icon = (ImageView) row.findViewById(R.id.appIcon);
                if (position == 0) {
                    assertEquals("Calendar", title.getText().toString());
                    assertEquals(View.VISIBLE, icon.getVisibility());
                    // getCreatedFromResId shows which drawable resource the icon was loaded from.
                    assertEquals(R.drawable.ic_calendar_new, shadowOf(icon.getDrawable()).getCreatedFromResId());
                } else {
                    assertEquals("Default", title.getText().toString());
                    assertEquals(View.GONE, icon.getVisibility());
                    assertEquals(View.TEXT_ALIGNMENT_CENTER, title.getTextAlignment());
                    assertEquals(app.getResources().getColor(R.color.primaryColor), title.getCurrentTextColor());
                }
            }
        }
    }
}
