/*
 * Requests the external storage read and write permissions at run time. shouldAskPermissions is
 * true from API 23 (M) on, where such permissions are granted at run time.
 * verifyStoragePermissions gathers only the permissions not yet granted and asks for them in one
 * request; it does nothing when both are held.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Asks for the external storage permissions that the image cache needs.
 */
public class PermissionHandler {

    /**
     * The grant result comes back to the activity's onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean shouldAskPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void verifyStoragePermissions(Activity activity) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS_STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_EXTERNAL_STORAGE);
    }
}
