/*
 * Reads one logcat buffer on a background thread. doInBackground passes its arguments to
 * readLogcat, which runs logcat and joins every output line with "\n". It returns that text, or
 * "-" when the dump is empty or reading fails, or null when not exactly one buffer name is given.
 */
package com.pridalio.android.logncrash.internal;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class LogcatTask extends AsyncTask<String, Integer, String>
{
	/**
	 * The transport argument is not kept; only the buffer name passed to execute matters.
	 */
	public LogcatTask(NeloTransport neloTransport)
	{
	}


	private static String readLogcat(String... types)
	{
		String cmd = null;

		try
		{
			if (types != null && types.length == 1)
			{
				String buffer = types[0];
				StringBuffer sb = new StringBuffer();
				// -d dumps the buffer and exits, so the read loop reaches end of stream; *:D keeps
				// Debug level and higher from every tag.
				cmd = "logcat -b " + buffer + " -d -v threadtime *:D";
				Process process = Runtime.getRuntime().exec(cmd);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				try
				{
					String read = null;
					while ((read = reader.readLine()) != null)
					{
						sb.append(read).append("\n");
					}
				}
				finally
				{
					process.destroy();
					reader.close();
				}

				if (sb.length() > 0)
				{
					return sb.toString();
				}
				else
				{
					Log.w("LOGNCRASH", "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : [" + buffer + "] read size :  " + sb.length());
					return "-";
				}
			}
			else
			{
				Log.e("LOGNCRASH", "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : parameter length is not 1 > " + types.length);
				return null;
			}
		}
		catch (IOException e)
		{
			Log.e("LOGNCRASH", "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.e("LOGNCRASH", "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
		}

		return "-";
	}


	@Override
	protected final String doInBackground(String... params)
	{
		return readLogcat(params);
	}
}
