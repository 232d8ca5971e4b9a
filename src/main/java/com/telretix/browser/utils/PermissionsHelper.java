package com.telretix.browser.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests (API 23+; older systems grant them at install).
 */
public class PermissionsHelper {

    private static final int REQUEST_STARTUP = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_ALL = 3;

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] ALL = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};

    /**
     * Asks for those of the permissions not granted yet; true when something was asked.
     */
    private static boolean request(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // From API 33 the system refuses the old storage permissions without asking the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Arrays.asList(STORAGE).contains(permission)) {
                continue;
            }
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        activity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        return true;
    }

    public static void requestStartupPermissions(Activity activity) {
        request(activity, STORAGE, REQUEST_STARTUP);
    }

    /**
     * True when the camera permission had to be asked for, so the caller must not open the camera
     * yet.
     */
    public static boolean requestCameraPermission(Activity activity) {
        return request(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public static void requestAllPermissions(Activity activity) {
        request(activity, ALL, REQUEST_ALL);
    }

    /**
     * Opens this app's page in the system settings, where the user can grant what was refused.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
