/*
 * Keeps reminder settings in the private "PartnerManager" shared preferences: an on/off flag, the
 * hour and minute (defaulting to 20 and 0), and a list of events stored as Gson JSON. One editor,
 * created in the constructor, is reused by every setter, and each setter commits synchronously
 * before returning.
 */
package com.bellerio.ami.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellerio.ami.models.EventInfo;

import java.lang.reflect.Type;
import java.util.List;

public class ReminderDatesPref {

    private static final String APP_SHARED_PREFS = "PartnerManager";
    private static final String reminderStatus = "reminderStatus";
    private static final String hour = "hour";
    private static final String min = "min";

    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences appSharedPrefs;

    public ReminderDatesPref(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public boolean getReminderStatus() {
        return appSharedPrefs.getBoolean(reminderStatus, false);
    }

    public void setReminderStatus(boolean isOn) {
        prefsEditor.putBoolean(reminderStatus, isOn);
        prefsEditor.commit();
    }

    public int getHour() {
        return appSharedPrefs.getInt(hour, 20);
    }

    public void setEventDates(List<EventInfo> eventList) {

        Gson gson = new Gson();
        String json = gson.toJson(eventList);

        // Stored under "reminderDates", the key that getEventInfoFromSharedPreferences reads back.
        prefsEditor.putString("reminderDates", json);
        prefsEditor.commit();
    }


    /**
     * Opens its own handle on the same file from the given context; an absent key yields an empty
     * string, for which Gson returns null rather than an empty list.
     */
    private List<EventInfo> getEventInfoFromSharedPreferences(Context context) {
        SharedPreferences settings = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String jsonPreferences = settings.getString("reminderDates", "");

        Type type = new TypeToken<List<EventInfo>>() {
        }.getType();

        return gson.fromJson(jsonPreferences, type);
    }

    public void setHour(int hr) {
        prefsEditor.putInt(hour, hr);
        prefsEditor.commit();
    }

    public int getMin() {
        return appSharedPrefs.getInt(min, 0);
    }

    public void setMin(int minutes) {
        prefsEditor.putInt(min, minutes);
        prefsEditor.commit();
    }

    /**
     * clear() removes every entry in the "PartnerManager" file, including any written outside this
     * class, not only the reminder keys.
     */
    public void reset() {
        prefsEditor.clear();
        prefsEditor.commit();
    }
}
