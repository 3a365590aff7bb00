/*
 * Narrows a request's permissions to those the fragment's activity still lacks and asks the system
 * for only those through the fragment, so the answer arrives in that fragment's
 * onRequestPermissionsResult with the request's code.
 */
package com.pridalio.android.paycoid.util;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Pairs the code that comes back with the permission answer with the permissions to check; the
     * varargs array is stored as passed.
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
     * Asks for the permissions of the request that are not granted yet. True when it asked.
     */
    public static boolean requestPermissionsIfPermissionsAbsent(Fragment fragment, Request request) {
        // Before API 23 permissions are granted at install, so there is nothing to ask; without an
        // attached activity there is nothing to check against.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment.getActivity() == null) {
            return false;
        }
        List<String> absent = new ArrayList<>();
        for (String permission : request.permissions) {
            if (fragment.getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                absent.add(permission);
            }
        }
        // Example: CAMERA and READ_SMS with CAMERA granted asks only for READ_SMS; with both
        // granted no prompt appears and false returns.
        if (absent.isEmpty()) {
            return false;
        }
        fragment.requestPermissions(absent.toArray(new String[0]), request.requestCode);
        return true;
    }
}
