/*
 * Adapts the platform's Application.ActivityLifecycleCallbacks to an ActivityLifecycleListener.
 * Each of the seven activity callbacks is passed straight to the single listener given at
 * construction, with the same activity and bundle arguments, and nothing is added, filtered or
 * reordered. Registering one instance with an Application is enough for the listener to see every
 * activity transition.
 */
package com.pridalio.android.logncrash.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks
{

	/**
	 * Set once by the constructor. A null listener makes every callback throw when the platform
	 * calls it.
	 */
	private ActivityLifecycleListener listener;


	public ActivityLifecycleForwarder(ActivityLifecycleListener listener)
	{
		this.listener = listener;
	}


	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle)
	{
		listener.onActivityCreated(activity, bundle);
	}


	@Override
	public final void onActivityDestroyed(Activity activity)
	{
		listener.onActivityDestroyed(activity);
	}


	@Override
	public final void onActivityPaused(Activity activity)
	{
		listener.onActivityPaused(activity);
	}


	@Override
	public final void onActivityResumed(Activity activity)
	{
		listener.onActivityResumed(activity);
	}


	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
	{
		listener.onActivitySaveInstanceState(activity, bundle);
	}


	@Override
	public final void onActivityStarted(Activity activity)
	{
		listener.onActivityStarted(activity);
	}


	@Override
	public final void onActivityStopped(Activity activity)
	{
		listener.onActivityStopped(activity);
	}
}
