/*
 * Builds log events for a configured project and delivers them. The constructor validates the
 * version, fills the shared EventData config and creates the connector factory. createEvent turns
 * a message into a NeloEvent carrying device, network and user fields; for a throwable it also
 * adds a Base64 dump and, optionally, logcat text read through LogcatTask. sendCrashReport
 * validates the config and puts such an event on NeloLog's queue. sendEvent delivers one event
 * through a connector, or saves it to a file when offline, and retries once on failure.
 */
package com.pridalio.android.logncrash.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public final class NeloTransport
{
	private static final String LOG_TAG = "LOGNCRASH";

	/**
	 * Package-visible and shared: createEvent, sendEvent and sendCrashReport all take their
	 * server, project, device and user values from it.
	 */
	EventData config = new EventData();
	private Nelo2ConnectorFactory connectorFactory = null;
	private int defaultPort = 10006;
	private int timeout = 10000;
	private boolean debugLog = false;

	/**
	 * Each flag adds the matching logcat buffer to events built with a throwable only; all start
	 * off.
	 */
	boolean logcatMainEnabled = false;
	boolean logcatRadioEnabled = false;
	boolean logcatEventsEnabled = false;
	boolean rooted = false;
	String carrier = "Unknown";
	String countryCode = "Unknown";
	String locale = "Unknown";
	/**
	 * Holds the host address under the key "host" so createEvent need not look it up for every
	 * event.
	 */
	private final ExpiringCache cache;


	public final NeloEvent createEvent(String message, String level, long eventTime, Throwable throwable) throws NeloException
	{
		NeloEvent event;
		String thread;
		if (config == null || config.context == null)
		{
			Log.e(LOG_TAG, "[Transport] getThriftNeloEvent : Nelo Handle / Context is null");
			throw new NeloException("[Init Error]", " Nelo Handle / Context is null");
		}

		event = new NeloEvent();
		event.setProjectName(config.projectName);
		event.setProjectVersion(config.projectVersion);
		event.setLogType(getLogType());
		event.setLogSource(getLogSource());
		event.addField("logVersion", "v2");
		event.addField("SymMethod", "proguard");
		event.addField("CrashStyle", "android-java");

		// Despite its name, thread holds the host address. On a cache miss it comes from
		// NetworkUtils and is stored for later events.
		if ((thread = (String) cache.get("host")) == null)
		{
			Log.e(LOG_TAG, "[getNeloEvent] Cache is null");
			thread = NetworkUtils.getIpAddress(config.context);
			cache.put("host", thread);
		}

		event.setHost(thread);
		event.setBody(message);
		event.setSendTime(eventTime);
		event.addField("logLevel", level);
		event.addField("UserID", config.userId);
		event.addField("SessionID", config.sessionId);
		event.addField("Platform", "Android " + Build.VERSION.RELEASE);
		event.addField("SdkVersion", "android-sdk-2.4.2");
		event.addField("DeviceModel", Build.MODEL);
		event.addField("NetworkType", NetworkUtils.getNetworkType(config.context));
		event.addField("Rooted", (rooted ? "Rooted" : "Not Rooted"));
		event.addField("Carrier", carrier);
		event.addField("CountryCode", countryCode);
		event.addField("Locale", locale);

		if (throwable != null)
		{

			// Stays null, and is added as null, if the UTF-8 conversion throws.
			String dumpString = null;

			try
			{
				byte[] dumpBuffer = LifecycleCallbacks.getDeviceInfoBytes(config, throwable);
				dumpString = new String(Base64.encode(dumpBuffer, Base64.NO_WRAP), "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			event.addField("DmpData", dumpString);
			// A throwable replaces the log source that getLogSource set above.
			event.setLogSource("CrashDump");

			// Each getLogcat call blocks until its LogcatTask has finished reading the buffer.
			if (logcatMainEnabled)
			{
				event.addField("LogcatMain", getLogcat("main"));
			}

			if (logcatRadioEnabled)
			{
				event.addField("LogcatRadio", getLogcat("radio"));
			}

			if (logcatEventsEnabled)
			{
				event.addField("LogcatEvents", getLogcat("events"));
			}
		}

		// Applied after every built-in field, with putField for each key of customMessages.
		if (config.customMessages != null)
		{
			for (String key : (Set<String>) config.customMessages.keySet())
			{
				event.putField(key, (String) config.customMessages.get(key));
			}
		}

		return event;
	}


	public final String getLogType()
	{
		if (TextUtils.isEmpty(config.logType))
		{
			return "logncrash-logType";
		}

		return config.logType;
	}


	/**
	 * A null or empty version throws. Otherwise the first character must pass isAlphanumeric, and
	 * each later character must be '.' or pass it.
	 */
	private static void validateVersion(String version) throws NeloException
	{
		if (TextUtils.isEmpty(version))
		{
			throw new NeloException("Version string is invalid.");
		}

		if (!LifecycleCallbacks.isAlphanumeric(version.charAt(0)))
		{
			throw new NeloException("Version string is invalid.");
		}

		for (int i = 1; i < version.length(); i++)
		{
			char c = version.charAt(i);
			if (!(c == '.' || LifecycleCallbacks.isAlphanumeric(c)))
			{
				throw new NeloException("Version string is invalid.");
			}
		}
	}


	public final String getLogSource()
	{
		if (TextUtils.isEmpty(config.logSource))
		{
			return "logncrash-logSource";
		}

		return config.logSource;
	}


	private String getLogcat(String type)
	{
		try
		{
			// execute starts the task and get() blocks this thread until readLogcat returns. Its
			// result, which may be null, is then passed through stringOrDefault with "-".
			String logcat = new LogcatTask(this).execute(new String[]{type}).get();
			logcat = LifecycleCallbacks.stringOrDefault(logcat, "-");
			return logcat;
		}
		catch (InterruptedException e)
		{
			Log.w(LOG_TAG, "[getLogcatInfo] InterruptedException occur : " + e);
		}
		catch (ExecutionException e)
		{
			Log.w(LOG_TAG, "[getLogcatInfo] ExecutionException occur : " + e);
		}

		return "-";
	}


	/**
	 * With enableRetry set, any NeloException, including the validation failures below, leads to
	 * one recursive call with retry off, so there are at most two attempts. Other exceptions are
	 * only logged.
	 */
	public final void sendEvent(NeloEvent logData, boolean enableRetry)
	{
		Nelo2Connector thisConnector = null;

		try
		{
			if (logData == null)
			{
				Log.e(LOG_TAG, "[Transport] sendNeloEvent : logData is null");
				throw new NeloException("Log Information is null.");
			}

			if (connectorFactory == null)
			{
				Log.w(LOG_TAG, "[Transport] sendNeloEvent : connectorFactory is null");
				// Creates the factory lazily when the constructor left it null.
				// initConnectorFactory returns at once if another thread set it first.
				initConnectorFactory(config.serverAddress, config.serverPort, debugLog);
			}

			if (connectorFactory == null)
			{
				Log.e(LOG_TAG, "[Transport] sendNeloEvent : connectorFactory create failed");
				throw new NeloException("connectorFactory is null");
			}

			if (config.projectName == null || config.projectVersion == null)
			{
				Log.e(LOG_TAG, "[Transport] sendNeloEvent : required field is missing > projectName : " + config.projectName + " / projectVersion : " + config.projectVersion);
				throw new NeloException("Project Information is null");
			}

			if (config.deviceId == null)
			{
				Log.e(LOG_TAG, "[Transport] sendNeloEvent : required field is missing > deviceID : " + config.deviceId);
				throw new NeloException("deviceID Information is null");
			}

			logDebug("[Transport] check network and nelo send mode");
			// When offline under the current log filter, the event is saved to a device file, or
			// dropped under ONLY_WIFI_WITHOUT_FILE_SAVE. Either way nothing is sent and no retry
			// happens.
			if (!NetworkUtils.isConnected(config.context, NeloLog.getLogFilter()))
			{
				if (NeloLog.getLogFilter() != LogFilter.ONLY_WIFI_WITHOUT_FILE_SAVE)
				{
					NeloFileHandler nh = new NeloFileHandler(debugLog);
					nh.setMaxFileSize(NeloLog.getMaxLogSize());
					nh.saveNeloEventToDevice(logData);
				}
				return;
			} else
			{
				thisConnector = connectorFactory.getConnector();
			}

			if (thisConnector != null)
			{
				// Project fields and DeviceID are taken from config just before sending.
				logData.setProjectName(config.projectName);
				logData.setProjectVersion(config.projectVersion);
				logData.setField("DeviceID", config.deviceId);
				thisConnector.send(logData, enableRetry);
				logDebug("[Transport] sending log data  [server : " + config.serverAddress + " / port : " + config.serverPort + "] :  \n" + logData);
			}
		}
		catch (NeloException logException)
		{
			if (enableRetry)
			{
				logDebug("[NELO2] sendNeloEvent Retry (" + System.currentTimeMillis() + ") : Error Occur Retry to Send log..   \n" + logException.getMessage());
				sendEvent(logData, false);
			} else
			{
				Log.e(LOG_TAG, "[NELO2] sendNeloEvent (" + System.currentTimeMillis() + ") : Retry Error..   \n" + logException.getMessage());
			}
		}
		catch (Exception exception)
		{
			Log.e(LOG_TAG, "[NELO2] (" + System.currentTimeMillis() + ") : error occurred.." + exception.toString() + " / message : " + exception.getMessage());
		}
		finally
		{
			// Runs on every path, including the offline return and the retry, so each connector
			// obtained here is scheduled for closing.
			if (thisConnector != null)
			{
				thisConnector.scheduleClose();
			}
		}
	}


	private void initConnectorFactory(String host, int port, boolean sync)
	{
		synchronized (this)
		{
			if (connectorFactory != null)
			{
				logDebug("[Transport] initConnectorFactory : connectorFactory is not null");
				return;
			}
			int thisPort = defaultPort;
			String thisHost = "127.0.0.1";

			if (host != null && host.length() > 0)
			{
				thisHost = host;
			}

			if (port > 0)
			{
				thisPort = port;
			}

			connectorFactory = new Nelo2ConnectorFactory(thisHost, thisPort, Charset.forName("UTF-8"), timeout, "thrift");
			// Callers pass their debug flag as this third parameter.
			connectorFactory.debug = sync;
			logDebug("[Transport] initConnectorFactory : ThriftConnectorFactory created");
		}
	}


	/**
	 * Validates the server address, port, project name and timeout before building anything. The
	 * event is then queued, not sent, so true only means the event was queued.
	 */
	public final boolean sendCrashReport(LogLevel level, String logType, String logSource, String message, String sessionId, Throwable throwable) throws NeloException
	{
		if (TextUtils.isEmpty(config.serverAddress))
		{
			throw new NeloException("Report Server address is invalid");
		}

		if (config.serverPort <= 0)
		{
			throw new NeloException("Report Server port is invalid");
		}

		if (TextUtils.isEmpty(config.projectName))
		{
			throw new NeloException("Application id is invalid");
		}

		if (config.timeout < 0)
		{
			throw new NeloException("Timeout is negative");
		}

		logDebug("[Transport] sendCrashReport start");

		NeloEvent event = createEvent(LifecycleCallbacks.stringOrDefault(message, "CrashLog"), level.name(), System.currentTimeMillis(), throwable);
		if (sessionId != null)
		{
			event.addField("SessionID", LifecycleCallbacks.stringOrDefault(sessionId, "-"));
		}

		// Replaces the type from getLogType, so every crash report is typed CRASH.
		event.setLogType("CRASH");
		logDebug("[Transport] sendCrashReport after set Logcat");
		NeloLog.getLogQueue().put(event);

		return true;
	}


	public NeloTransport(Context context, String app, String version, String host, int port, String userId, String session, boolean debug) throws NeloException
	{
		// Runs first, so an invalid version throws before any config is set.
		validateVersion(version);
		debugLog = debug;
		logDebug("[Transport] start create");
		config.projectName = app;
		config.projectVersion = version;
		config.serverAddress = host;
		config.serverPort = port;
		config.userId = userId;
		config.sessionId = session;
		config.context = context;
		// Must exist before createEvent, which reads the host from it.
		cache = new ExpiringCache(10000L, 500L);
		initConnectorFactory(host, port, debug);
		logDebug("[Transport] initConnectorFactory finish");
	}


	private void logDebug(String message)
	{
		if (debugLog)
		{
			Log.d(LOG_TAG, message);
		}
	}


	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

}
