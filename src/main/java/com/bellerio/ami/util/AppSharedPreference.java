/*
 * Persists small pieces of app state in several private SharedPreferences files: a lock passcode,
 * a Gson-serialised user profile, a calendar start date, and per-role home grid lists whose file
 * name is the role string followed by the home constant. Passcode, profile and date access is
 * static, while the category and clearing methods are instance methods, so callers need an object
 * for those. Saves of the lock, profile and date use apply, which writes in the background, while
 * category saves and every clear use commit, which writes synchronously.
 */
package com.bellerio.ami.util;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellerio.ami.models.HomeGrid;
import com.bellerio.ami.models.UserProfileInfo;

import java.lang.reflect.Type;
import java.util.List;

public class AppSharedPreference {

    public static final String PREFS_NAME = "partnerManagement";

    public static final String HOME_PREF_NAME = "HomeCategory";

    public static final String LOCK_UNLOCK= "LockPasscode";

    public static final String CALL_CALENDAR_DATE= "CallCalendarDates";

    public static void saveLockCode(Context context, String lockcode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOCK_UNLOCK, MODE_PRIVATE).edit();
        editor.putString("Lockcode", lockcode);
        editor.apply();
    }

    public static String getLockCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LOCK_UNLOCK, MODE_PRIVATE);
        // Returns the literal "Not" when no passcode was ever saved or after
        // clearLockSharedPreference, so callers test for that value rather than null.
        return prefs.getString("Lockcode", "Not");
    }

    public static void saveUserDetails(Context context, UserProfileInfo userInfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(userInfo);
        editor.putString("UserDetails", json);
        editor.apply();
    }

    public static void saveCallDates(Context context, String initialDate) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CALL_CALENDAR_DATE, MODE_PRIVATE).edit();
        editor.putString("initialDate", initialDate);
        editor.apply();
    }

    public void saveCategory(Context context, List<HomeGrid> homeGridModels, String userType) {
        // The file name depends on userType, e.g. role "admin" gives "adminHomeCategory", so each
        // role keeps its own list; the read, check and clear methods must build the name the same
        // way.
        SharedPreferences.Editor editor = context.getSharedPreferences(userType + HOME_PREF_NAME, MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(homeGridModels);
        editor.putString("homeCategories", json);
        editor.commit();
    }

    public static String getCallDates(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CALL_CALENDAR_DATE, MODE_PRIVATE);
        return prefs.getString("initialDate", "");
    }

    public boolean checkSharedPrefEmptyorNot(Context context, String userType) {
        SharedPreferences prefs = context.getSharedPreferences(userType + HOME_PREF_NAME, MODE_PRIVATE);
        // A missing key falls back to "0", so this returns true when no list was saved for the
        // role or after clearHomeCategory.
        String homeCategories = prefs.getString("homeCategories", "0");
        return homeCategories.equals("0");
    }

    public List<HomeGrid> getCategoriesFromSharedPreferences(Context context, String role) {
        SharedPreferences prefs = context.getSharedPreferences(role + HOME_PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // With no stored list the JSON is empty, and Gson returns null for empty input, so callers
        // should check checkSharedPrefEmptyorNot first or handle null.
        String json = prefs.getString("homeCategories", "");
        // The anonymous TypeToken subclass captures the generic List<HomeGrid> type, which a class
        // literal cannot express, so elements come back as HomeGrid objects.
        Type type = new TypeToken<List<HomeGrid>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static UserProfileInfo getUserDetails(Context context) {
        UserProfileInfo userInfo;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("UserDetails", "");
        // An empty string means no profile was saved or the profile file was cleared, and null is
        // returned without calling Gson.
        if (json.isEmpty()) {
            return null;
        } else {
            userInfo = gson.fromJson(json, UserProfileInfo.class);
        }
        return userInfo;
    }

    public void clearHomeCategory(Context context, String role) {
        SharedPreferences.Editor editor = context.getSharedPreferences(role + HOME_PREF_NAME, MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Only the profile file is wiped; the lock, calendar-date and per-role category files are left
     * as they are.
     */
    public void clearSharedPreference(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearLockSharedPreference(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOCK_UNLOCK, MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

}
