/*
 * Sends each activity lifecycle event to every registered ActivityLifecycleListener, in the order
 * the listeners were added. One shared instance holds the listener list, and addListener and every
 * callback synchronize on that list. Each callback copies the list under the lock, then calls the
 * listeners outside it. A listener can therefore register another listener during delivery without
 * blocking or disturbing the loop, and the new one only sees later events.
 */
package com.pridalio.android.logncrash.internal;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The ActivityLifecycleDispatcher class delivers activity lifecycle callbacks to multiple listeners.
 */
public final class ActivityLifecycleDispatcher implements ActivityLifecycleListener {
    /**
     * Holds ActivityLifecycleListener objects in a raw list that also serves as the lock.
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    private ArrayList listeners;

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking of its
     * own.
     */
    private static final ActivityLifecycleDispatcher instance = new ActivityLifecycleDispatcher();

    public static ActivityLifecycleDispatcher getInstance() {
        return instance;
    }

    private ActivityLifecycleDispatcher() {
        listeners = new ArrayList();
    }

    /**
     * Package-private, so only code in this package can register a listener.
     */
    final void addListener(ActivityLifecycleListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // If a listener throws, the listeners after it in the snapshot miss this event, because
        // the exception leaves the loop.
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object listener : snapshot) {
                ((ActivityLifecycleListener) listener).onActivityStarted(activity);
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object listener : snapshot) {
                ((ActivityLifecycleListener) listener).onActivityResumed(activity);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object listener : snapshot) {
                ((ActivityLifecycleListener) listener).onActivityPaused(activity);
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object listener : snapshot) {
                ((ActivityLifecycleListener) listener).onActivityStopped(activity);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object listener : snapshot) {
                ((ActivityLifecycleListener) listener).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object listener : snapshot) {
                ((ActivityLifecycleListener) listener).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object listener : snapshot) {
                ((ActivityLifecycleListener) listener).onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Returns null instead of an empty array when no listener is registered, and each callback
     * treats that as nothing to deliver. Otherwise it returns a copy of the list taken under the
     * lock.
     */
    private Object[] snapshotListeners() {
        Object[] snapshot = null;

        synchronized (listeners) {
            if (0 < listeners.size()) {
                snapshot = listeners.toArray();
            }
        }

        return snapshot;
    }
}
