package com.cyvirio.logging.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tracker's visit and purchase counters and timestamps, kept across runs. An absent key reads 0.
 */
public class PrefHelper
{
	private static final String	PREF_NAME	= "cyvirio_logging";

	public static long loadPref(Context context, String key)
	{
		return prefs(context).getLong(key, 0);
	}

	public static void savePref(Context context, String key, long value)
	{
		prefs(context).edit().putLong(key, value).apply();
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
