package com.pridalio.android.logncrash.internal;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks of the package. ActivityLifecycleForwarder hands the platform's
 * callbacks on to one listener; ActivityLifecycleDispatcher fans them out to many.
 */
public interface ActivityLifecycleListener {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
