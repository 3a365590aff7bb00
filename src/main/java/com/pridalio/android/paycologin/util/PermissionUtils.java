/*
 * Finds which of a request's permissions are not yet granted and asks only for those. The
 * request's code is used so the answer can be matched when it comes back to the activity.
 */
package com.pridalio.android.paycologin.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions the login pages need (the phone number, the SMS code).
 */
public class PermissionUtils {

    /**
     * Pairs a request code with the permissions that are asked for together under it.
     */
    public static class Request {
        final int requestCode;
        final String[] permissions;

        public Request(int requestCode, String... permissions) {
            this.requestCode = requestCode;
            this.permissions = permissions;
        }
    }

    /**
     * Returns READ_PHONE_NUMBERS from API 26 and READ_PHONE_STATE below that.
     */
    public static String getPhoneNumberPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? Manifest.permission.READ_PHONE_NUMBERS
                : Manifest.permission.READ_PHONE_STATE;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions of the request that are not granted yet. True when it asked.
     */
    public static boolean requestPermissionsIfPermissionsAbsent(Activity activity, Request request) {
        // Below API 23 permissions are granted at install and Activity.requestPermissions does not
        // exist, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        List<String> absent = new ArrayList<>();
        for (String permission : request.permissions) {
            if (!hasPermission(activity, permission)) {
                absent.add(permission);
            }
        }
        // When everything is already granted it returns false, so the caller can go on at once
        // instead of waiting for a result.
        if (absent.isEmpty()) {
            return false;
        }
        // Asks only for the missing permissions. For example, a request for two permissions with
        // one already granted asks for just the other.
        activity.requestPermissions(absent.toArray(new String[0]), request.requestCode);
        return true;
    }
}
