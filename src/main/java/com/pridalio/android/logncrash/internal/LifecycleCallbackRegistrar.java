/*
 * Chooses how an ActivityLifecycleListener receives activity events: through the shared
 * ActivityLifecycleDispatcher, or through a forwarding callback registered with the Application.
 */
package com.pridalio.android.logncrash.internal;

import android.app.Application;

public final class LifecycleCallbackRegistrar
{

	/**
	 * Private and never set to true in this class, so register always takes the Application
	 * branch.
	 */
	private static boolean useManager = false;
	private static boolean ready = false;
	private static String tag = "LOGNCRASH";


	public static void register(Application application, ActivityLifecycleListener listener)
	{
		if (useManager)
		{
			ActivityLifecycleDispatcher.getInstance().addListener(listener);
		}
		else
		{
			application.registerActivityLifecycleCallbacks(new ActivityLifecycleForwarder(listener));
		}
	}
}
