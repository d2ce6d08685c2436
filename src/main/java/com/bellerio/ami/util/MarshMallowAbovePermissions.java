/*
 * Wraps runtime permission checks and requests for the camera and for reading pictures around one
 * Activity. The check methods only query the current grant. The request methods open the system
 * dialog, and its answer reaches the Activity's onRequestPermissionsResult with the matching
 * request code, so callers check first and request only when the check fails.
 */
package com.bellerio.ami.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MarshMallowAbovePermissions {
    /**
     * The distinct codes 3 and 4 let the Activity tell the camera answer from the storage answer
     * in its result callback.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    private static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 4;
    /**
     * From Android 13 on, reading pictures needs READ_MEDIA_IMAGES instead.
     */
    private static final String STORAGE_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Every check and request runs against this Activity, so it must be set before any method is
     * called.
     */
    private Activity activity;

    public MarshMallowAbovePermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForCamera() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForCamera() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionForExternalStorage() {
        return ContextCompat.checkSelfPermission(activity, STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForExternalStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{STORAGE_PERMISSION}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }
}
