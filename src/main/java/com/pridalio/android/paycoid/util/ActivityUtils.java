/*
 * Tells whether an activity can no longer host UI, because it is null or finishing.
 */
package com.pridalio.android.paycoid.util;

import android.app.Activity;

public class ActivityUtils {

    public static boolean activityNullOrFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}
