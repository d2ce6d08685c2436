// Stand-in for Firebase's FirebaseInitProvider: keeps the app Context for the other Firebase stand-ins.
package com.google.firebase.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.UUID;

public class FirebaseInitProvider extends ContentProvider {
    private static Context appContext;

    @Override
    public boolean onCreate() {
        // Firebase's own provider starts the default FirebaseApp here; this one only keeps the
        // Context.
        appContext = getContext();
        return true;
    }

    /**
     * The app Context this provider was given. Android creates the provider before the app
     * starts; a host that creates providers only on first use (Robolectric) is asked for it here.
     */
    public static Context context() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null && (appContext == null || appContext.getApplicationContext() != app)) {
                app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".firebaseinitprovider").release();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return appContext;
    }

    /** A random id made on first use and kept for this install (the auth uid, the instance id token). */
    public static String installId(String name) {
        SharedPreferences prefs = context().getSharedPreferences("firebase_install", Context.MODE_PRIVATE);
        if (!prefs.contains(name)) {
            prefs.edit().putString(name, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return prefs.getString(name, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
