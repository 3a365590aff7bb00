/*
 * Static facade for logging and crash reporting, backed by one NeloLog instance that holds the
 * switches and the NeloTransport built during init. init must run first: it records the
 * application and context, derives a device id, starts a LogSendThread draining a LogQueue,
 * installs a CrashHandler and may queue a session event. Log and report methods check
 * initialization, then the send switch, then the level filter. They then either build a NeloEvent
 * and put it on the queue or hand a crash straight to the transport.
 */
package com.pridalio.android.logncrash.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

public final class NeloLog {

    /**
     * A custom key must start with a letter and then contain only letters, digits, underscores or
     * hyphens. matches() requires the whole key to fit, so "user_id" passes while "1id" and "a.b"
     * fail.
     */
    private static Pattern keyPattern = Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_-]*");
    // Keys that a custom message may not use.
    private String[] reservedKeywords = new String[] {
            "projectName", "projectVersion", "body", "logSource", "logType",
            "host", "sendTime", "logLevel", "DmpData",
            "Platform", "SdkVersion", "android-sdk-2.4.2", "SessionID",
            "UserID", "Carrier", "CountryCode",
            "DeviceModel", "Locale", "LogcatEvents", "LogcatMain", "LogcatRadio",
            "NetworkType", "Rooted" };
    /**
     * Filled once by getDeviceId and reused for the rest of the process. volatile makes a value
     * written by one thread visible to others.
     */
    private static volatile UUID cachedDeviceId;
    /**
     * Created by initInternal, so getLogQueue returns null before init. sendLog, logException and
     * the session event put their events here for logSenderThread.
     */
    private static LogQueue logQueue = null;
    private static LogSendThread logSenderThread = null;
    /**
     * Created eagerly. Every static method reads and writes this one object.
     */
    private static NeloLog instance = new NeloLog();

    private static String projectName = null;
    private static String projectVersion = null;
    private static String sessionId = null;

    private static CrashHandler crashHandler = null;
    private static Nelo2Configuration config = null;
    private static Application application = null;
    private static Context appContext = null;

    /**
     * Null until initInternal builds it. Setters called before init only store their flag, and
     * initInternal copies that flag in later.
     */
    private NeloTransport eventBuilder = null;

    /**
     * Only ensureInitialized reads this flag, so it guards every method that calls
     * ensureInitialized.
     */
    private boolean initialized = false;
    /**
     * Null means never set, and each getter supplies its own default: sending on, debug output
     * off, logcat off, device info off, memory info off, logcat on crash on.
     */
    private Boolean sendEnabled = null;
    private Boolean logEnabled = null;
    private Boolean sendLogcat = null;
    private Boolean deviceInfoEnabled = null;
    private Boolean memoryInfoEnabled = null;
    private Boolean logcatOnCrash = null;

    private LogLevel logLevelFilter = null;
    private LogFilter logFilter = null;
    private ReportMode logMode = null;
    /**
     * 20971520 is 20 × 1024 × 1024. setMaxLogSize accepts any int without a range check.
     */
    private int maxLogSize = 20971520;

    /**
     * Static, so it survives repeated init calls. Once it is true, initInternal queues no further
     * session event.
     */
    private static boolean sessionStarted = false;

    private static final Boolean TRUE_VALUE = Boolean.TRUE;
    private static final Boolean FALSE_VALUE = Boolean.FALSE;

    private final static Boolean DEFAULT_FALSE = FALSE_VALUE;
    private final static Boolean DEFAULT_TRUE = TRUE_VALUE;
    private final static LogLevel DEFAULT_LOG_LEVEL = LogLevel.DEBUG;
    private final static LogFilter DEFAULT_FILTER = LogFilter.ALL;
    private final static ReportMode DEFAULT_MODE = ReportMode.SLIENT;

    /**
     * Read in initInternal and handed to the sender thread once. A later setLogcatEnabled only
     * changes this field and does not reach a thread that has already started.
     */
    private static Boolean logcatEnabled = DEFAULT_TRUE;

    /**
     * Built lazily from the LogNcrashOptions annotation on the application class. If this runs
     * before init, application is null and a configuration built from null is cached. initInternal
     * then reuses that cached object, because a new one is only built while config is null.
     */
    protected static Nelo2Configuration getConfig() {
        if (config == null) {
            if (application == null) {
                Log.i("LOGNCRASH", "[NeloLog] getConfig : empty nelo2Configuration");
            }
            if (application != null) {
                LogNcrashOptions option = application.getClass()
                        .getAnnotation(LogNcrashOptions.class);
                config = new Nelo2Configuration(option);
            } else {
                config = new Nelo2Configuration(null);
            }
        }
        return config;
    }

    /**
     * A null or empty source raises a NeloException that this same method catches and logs, so
     * callers never see an error. An uninitialized instance is reported the same way through the
     * RuntimeException from ensureInitialized.
     */
    public static void setLogSource(String logSource) {
        NeloLog neloLog = instance;
        try {
            neloLog.ensureInitialized();
            neloLog.debugLog("[NeloLog] setLogSource logSource : " + logSource);
            if ((logSource == null) || (logSource.length() == 0)) {
                throw new NeloException("Log Source  is invalid");
            }
            neloLog.eventBuilder.config.logSource = logSource;

        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[setLogSourceInternal] : " + e.getMessage());
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[setLogSourceInternal] : " + e.getMessage());
        }
    }

    protected static LogQueue getLogQueue() {
        return logQueue;
    }

    public static String getProjectName() {
        return projectName;
    }

    private void debugLog(String msg) {
        if (isLogEnabledFlag()) {
            Log.d("LOGNCRASH", msg);
        }

    }

    public static String getProjectVersion() {
        return projectVersion;
    }

    public static int getMaxLogSize() {
        return instance.maxLogSize;
    }

    protected static String getFilesDirPath() {
        return instance.resolveFilesDir();
    }

    /**
     * Chooses the id in this order: the value saved in lnc_device_id.xml; a name-based UUID of
     * ANDROID_ID unless it is missing or equals the one excluded value; a name-based UUID of the
     * telephony device id; and a random UUID last. Name-based UUIDs are deterministic, so the same
     * input always yields the same id. The chosen id is saved with a synchronous commit so later
     * processes read it back.
     */
    private static String getDeviceId(Context context) {
        if (cachedDeviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "lnc_device_id.xml", Context.MODE_PRIVATE);

            String id = prefs.getString("lnc_device_id", null);
            if (id != null) {
                cachedDeviceId = UUID.fromString(id);
            } else {

                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        "android_id");

                try {
                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                        cachedDeviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } else {
                        String deviceId = ((TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE))
                                .getDeviceId();
                        cachedDeviceId = deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                                .getBytes("utf8")) : UUID.randomUUID();
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }

                prefs.edit().putString("lnc_device_id", cachedDeviceId.toString()).commit();
            }

        }

        return cachedDeviceId.toString();
    }

    public static void logDebug(String logSource, String body) {
        sendLog(LogLevel.DEBUG, logSource, body, null);
    }

    /**
     * Keys are not validated here, so any key, reserved or not, can be removed. An absent key is a
     * no-op.
     */
    public static void removeCustomMessage(String key) {
        NeloLog neloLog = instance;
        try {
            neloLog.ensureInitialized();
            neloLog.debugLog("[NeloLog] removeCustomMessage key : " + key);
            if (neloLog.eventBuilder.config.customMessages != null)
                neloLog.eventBuilder.config.customMessages.remove(key);

        } catch (Exception e) {
            Log.e("LOGNCRASH", "[removeCustomMessageInternal] : " + e.getMessage());
        }
    }

    /**
     * The static copy is upper-cased, while the transport config receives the argument as passed,
     * so the two can differ in case.
     */
    protected static void setSessionId(String sessionId) {
        try {
            NeloLog.sessionId = sessionId.toUpperCase();
            if (instance != null && instance.eventBuilder != null)
                instance.eventBuilder.config.sessionId = sessionId;
        } catch (Exception e) {
            Log.e("LOGNCRASH", "setSessionID occur error");
            sessionId = "-";
        }
    }

    public static void logError(String logSource, String body) {
        sendLog(LogLevel.ERROR, logSource, body, null);
    }

    public static void logFatal(String logSource, String body) {
        sendLog(LogLevel.FATAL, logSource, body, null);
    }

    public static void setLogcatOnCrash(boolean val) {
        instance.logcatOnCrash = val;
    }

    public static void setSendEnabled(boolean val) {
        instance.sendEnabled = val;
    }

    public static void setMaxLogSize(int size) {
        instance.maxLogSize = size;
    }

    public static void logInfo(String logSource, String body) {
        sendLog(LogLevel.INFO, logSource, body, null);
    }

    public static void logWarn(String logSource, String body) {
        sendLog(LogLevel.WARN, logSource, body, null);
    }

    public static void logFatal(String logSource, String body, String extraInfo) {
        sendLog(LogLevel.FATAL, logSource, body, extraInfo);
    }

    public static void setLogEnabled(boolean val) {
        instance.logEnabled = val;
    }

    /**
     * Always FATAL. The crash goes straight to the transport with a null log source instead of
     * through the queue. A null broken fails on getThrowable and is only logged by the catch.
     */
    public static void reportCrash(BrokenInfo broken, String logType, String body,
            String logSource, String extraInfo) {
        NeloLog neloLog = instance;
        LogLevel logLevel = LogLevel.FATAL;
        try {
            neloLog.ensureInitialized();
            if (!NeloLog.isSendEnabled()) {
                Log.w("LOGNCRASH", "diasbled. don't send Log");
                return;
            }
            if (NeloLog.getLogLevel().getLevel() > logLevel.getLevel()) {
                Log.d("LOGNCRASH", "Log did't send. because LogLevel filterd, "
                        + "LogLevelFilter : " + NeloLog.getLogLevel().name()
                        + " / now LogLevel : " + logLevel.name());
                return;
            }
            neloLog.eventBuilder.sendCrashReport(logLevel, null, logType, body,
                    extraInfo, broken.getThrowable());
        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[sendCrashInteranl] : " + e.getMessage());
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[sendCrashInteranl] : " + e.getMessage());
        }
    }

    public static void setLogcatEnabled(boolean enabled) {
        NeloLog.logcatEnabled = enabled;
    }

    public static void logInfo(String logSource, String body, String extraInfo) {
        sendLog(LogLevel.INFO, logSource, body, extraInfo);
    }

    public static void logWarn(String logSource, String body, String extraInfo) {
        sendLog(LogLevel.WARN, logSource, body, extraInfo);
    }

    public static void logError(String logSource, String body, String extraInfo) {
        sendLog(LogLevel.ERROR, logSource, body, extraInfo);
    }

    /**
     * Stored for initInternal to read. Once the transport exists, it also switches the transport's
     * logcatEventsEnabled flag immediately.
     */
    public static void setMemoryInfoEnabled(boolean val) {
        instance.memoryInfoEnabled = val;
        if (instance.eventBuilder != null) {
            instance.eventBuilder.logcatEventsEnabled = val;
        }
    }

    /**
     * An existing handler is dropped only if it is still the default handler and stop() returns
     * true. Otherwise crashHandler stays set and installCrashHandler returns false at once, so the
     * new mode is stored but no new handler is created.
     */
    public static void setLogMode(ReportMode logMode) {
        NeloLog neloLog = instance;
        if (crashHandler != null &&
                crashHandler == Thread.getDefaultUncaughtExceptionHandler() &&
                crashHandler.stop()) {
            crashHandler = null;
        }
        neloLog.logMode = logMode;
        neloLog.installCrashHandler(application, neloLog.logMode);
    }

    public static boolean isInitialized() {
        return instance.initialized;
    }

    /**
     * Maps to the transport's logcatMainEnabled flag. It is applied now if the transport exists,
     * and copied in by initInternal otherwise.
     */
    public static void setSendLogcat(boolean sendLogcat) {
        instance.sendLogcat = sendLogcat;
        if (instance.eventBuilder != null) {
            instance.eventBuilder.logcatMainEnabled = sendLogcat;
        }
    }

    /**
     * Maps to the transport's logcatRadioEnabled flag and is applied the same way as
     * setSendLogcat.
     */
    public static void setDeviceInfoEnabled(boolean val) {
        instance.deviceInfoEnabled = val;
        if (instance.eventBuilder != null) {
            instance.eventBuilder.logcatRadioEnabled = val;
        }
    }

    protected static boolean isSessionStarted() {
        return sessionStarted;
    }

    public static void setLogLevel(LogLevel logLevel) {
        instance.logLevelFilter = logLevel;

    }

    /**
     * Order matters here. The session id is set before the transport so its constructor receives
     * it, and the queue and sender thread exist before the crash handler and session event use
     * them. Only a NeloException yields false; any other exception propagates to the caller of
     * init.
     */
    private boolean initInternal(Application application, String collectorAddr,
            int collectorPort, String projectName, String projectVersion,
            String projectSecret) {
        try {

            NeloLog.application = application;
            appContext = application.getApplicationContext();
            config = getConfig();

            // Must be true before the session block below, whose ensureInitialized call would
            // otherwise throw.
            this.initialized = true;

            String deviceId = getDeviceId(appContext);

            NeloLog.projectName = projectName;
            NeloLog.projectVersion = projectVersion;

            // Each init produces a new random session id.
            setSessionId(LifecycleCallbacks.objectToStringOrDefault(UUID.randomUUID(), "-"));
            this.eventBuilder = new NeloTransport(
                    appContext, projectName, projectVersion, collectorAddr, collectorPort,
                    projectSecret, LifecycleCallbacks.stringOrDefault(getSessionId(), "-"),
                    isLogEnabledFlag());
            // Each switch maps onto a different transport flag: sendLogcat to main, device info to
            // radio, and memory info to events.
            this.eventBuilder.logcatMainEnabled = getLogcatEnabled();
            this.eventBuilder.logcatRadioEnabled = getDeviceInfoEnabled();
            this.eventBuilder.logcatEventsEnabled = getMemoryInfoEnabled();
            this.eventBuilder.config.deviceId = deviceId;
            this.eventBuilder.rooted = DeviceInfo.isEnabled();
            this.eventBuilder.locale = DeviceInfo.getLanguage();

            TelephonyManager telephonyManager =
                    (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // When no telephony service is returned, carrier and country code are left unset.
            if (telephonyManager != null) {
                this.eventBuilder.carrier =
                        LifecycleCallbacks.stringOrDefault(telephonyManager.getNetworkOperatorName(), "Unknown");
                this.eventBuilder.countryCode = DeviceInfo.getCountryCode(telephonyManager);

            }

            logQueue = new LogQueue();
            // The sender thread starts paused when debug output is enabled, and its sending
            // follows the static logcatEnabled flag.
            boolean isDebug = isLogEnabledFlag();
            logQueue.flush();

            logSenderThread = new LogSendThread(logQueue, eventBuilder);
            logSenderThread.setPaused(isDebug);
            logSenderThread.setSendEnabled(logcatEnabled);
            logSenderThread.start();

            installCrashHandler(application, getLogModeInternal());

            // Runs only when no session has started and logcat-on-crash is on. sessionStarted
            // becomes true even if the event was filtered out, sending was disabled or creation
            // threw, so a later init never retries.
            if (!sessionStarted && isLogcatOnCrash()) {
                try {
                    ensureInitialized();
                    if (!NeloLog.isSendEnabled()) {
                        Log.w("LOGNCRASH", "diasbled. don't send Log");
                    } else {
                        LogLevel logLevel = LogLevel.DEBUG;
                        if (NeloLog.getLogLevel().getLevel() > logLevel.getLevel()) {
                            Log.d("LOGNCRASH",
                                    "logLevel Filtered: " +
                                            NeloLog.getLogLevel().name() + " > " + logLevel.getLevel());
                        } else {
                            // Built at DEBUG level, so a stricter filter drops it. It is marked
                            // SESSION and queued like an ordinary log.
                            NeloEvent event =
                                    eventBuilder.createEvent(LifecycleCallbacks.stringOrDefault(
                                            "Session created", "Log"),
                                            logLevel.name(), System.currentTimeMillis(), null);
                            event.setLogType("SESSION");
                            logQueue.put(event);
                        }
                    }

                } catch (NeloException e) {
                    Log.e("LOGNCRASH", e.getMessage());
                } catch (Exception e) {
                    Log.e("LOGNCRASH", e.getMessage());
                }
                sessionStarted = true;
            }

            return true;
        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[Init] : " + e.getMessage());
            return false;
        }
    }

    /**
     * Shared path for the logDebug through logFatal overloads. An event is dropped when the
     * filter's getLevel() is greater than the event's: with a filter level of 3 and an event level
     * of 2, 3 > 2 drops it. Every failure, including being uninitialized, is logged and never
     * thrown.
     */
    private static void sendLog(LogLevel logLevel, String logSource, String body, String extraInfo) {

        NeloLog neloLog = instance;
        try {
            neloLog.ensureInitialized();
            if (!NeloLog.isSendEnabled()) {
                Log.w("LOGNCRASH", "diasbled. don't send Log");
                return;
            }
            if (NeloLog.getLogLevel().getLevel() > logLevel.getLevel()) {
                Log.d("LOGNCRASH",
                        "Log did't send. because LogLevel filterd, " +
                                "LogLevelFilter : " + NeloLog.getLogLevel().name()
                                + " / now LogLevel : " + logLevel.name());
                return;
            }
            // A null body becomes "Log", and no throwable is attached.
            NeloEvent event = neloLog.eventBuilder.createEvent(
                    LifecycleCallbacks.stringOrDefault(body, "Log"),
                    logLevel.name(), System.currentTimeMillis(), null);
            // The caller's log source replaces the configured one. Extra info goes into SessionID,
            // as sendCrashReport puts it; addField skips a null one.
            event.setLogSource(LifecycleCallbacks.stringOrDefault(logSource, event.getLogSource()));
            event.addField("SessionID", extraInfo);
            logQueue.put(event);

        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[sendInteranl] : " + e.getMessage());
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[sendInteranl] : " + e.getMessage());
        }
    }

    /**
     * Applies the same gates as sendLog, but the crash goes directly to the transport's
     * sendCrashReport instead of through logQueue.
     */
    private void sendCrash(LogLevel logLevel, String logType, String body, String logSource,
            String extraInfo, Throwable throwable) {

        try {
            ensureInitialized();
            if (!NeloLog.isSendEnabled()) {
                Log.w("LOGNCRASH", "diasbled. don't send Log");
                return;
            }
            if (NeloLog.getLogLevel().getLevel() > logLevel.getLevel()) {
                Log.d("LOGNCRASH",
                        "Log did't send. because LogLevel filterd, " +
                                "LogLevelFilter : " + NeloLog.getLogLevel().name()
                                + " / now LogLevel : " + logLevel.name());
                return;
            }
            eventBuilder.sendCrashReport(logLevel, logSource, logType, body, extraInfo, throwable);

        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[sendCrashInteranl] : " + e.getMessage());
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[sendCrashInteranl] : " + e.getMessage());
        }
    }

    /**
     * Only an event that carries a throwable is marked HANDLED. With a null throwable, the event
     * keeps whatever log type createEvent gave it.
     */
    public static void logException(LogLevel logLevel, String body, Throwable e) {
        NeloLog neloLog = instance;
        try {
            neloLog.ensureInitialized();
            if (!NeloLog.isSendEnabled()) {
                Log.w("LOGNCRASH", "diasbled. don't send Log");
                return;
            }
            if (NeloLog.getLogLevel().getLevel() > logLevel.getLevel()) {
                Log.d("LOGNCRASH", "logLevel Filtered: "
                        + NeloLog.getLogLevel().name() + " > " + logLevel.getLevel());
                return;
            }
            NeloEvent event = neloLog.eventBuilder.createEvent(
                    LifecycleCallbacks.stringOrDefault(body, "Log"), logLevel.name(), System.currentTimeMillis(), e);
            if (e != null) {
                event.setLogType("HANDLED");
            }
            logQueue.put(event);

        } catch (NeloException ex) {
            Log.e("LOGNCRASH", ex.getMessage());
        } catch (Exception ex) {
            Log.e("LOGNCRASH", ex.getMessage());
        }

    }

    public static void setLogFilter(LogFilter logFilter) {
        instance.logFilter = logFilter;

    }

    public static void setLogType(String logType) {
        NeloLog neloLog = instance;
        try {
            neloLog.ensureInitialized();
            neloLog.debugLog("[NeloLog] setLogType logType : " + logType);
            if ((logType == null) || (logType.length() == 0)) {
                throw new NeloException("Log Type  is invalid");
            }
            neloLog.eventBuilder.config.logType = logType;
        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[setLogTypeInternal] : " + e.getMessage());
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[setLogTypeInternal] : " + e.getMessage());
        }
    }

    /**
     * The key is checked before initialization. It must be non-empty, must match no reserved
     * keyword ignoring case (so "userid" is refused because of UserID), and must fit keyPattern. A
     * refused key returns silently with only a debug line. The value is stored unchecked, null
     * included, and the map is created on first use.
     */
    public static void putCustomMessage(String key, String value) {
        NeloLog neloLog = instance;
        boolean checkLabel = false;
        if (!TextUtils.isEmpty(key)) {
            boolean reserved = false;
            for (String str : neloLog.reservedKeywords) {
                if (key.equalsIgnoreCase(str)) {
                    neloLog.debugLog(
                            "[NeloLog] checkCustomMessageKey " +
                                    "key equal reservedKeyword : " + str);
                    reserved = true;
                    break;
                }
            }
            if (!reserved) {
                checkLabel = keyPattern.matcher(key).matches();
            }
        } else {
            neloLog.debugLog("[NeloLog] checkCustomMessageKey key is Empty");
        }
        if (!checkLabel) {
            neloLog.debugLog("[NeloLog] putCustomMessage checkCustomMessageKey " +
                    "is false >> return ");
            return;
        }
        try {
            neloLog.ensureInitialized();
            neloLog.debugLog("[NeloLog] putCustomMessage key : " + key + " / valie : " + value);
            if (TextUtils.isEmpty(key)) {
                throw new NeloException("CustomMessage Key is invalid");
            }

            if (neloLog.eventBuilder.config.customMessages == null) {
                neloLog.eventBuilder.config.customMessages = new HashMap<>();
            }

            neloLog.eventBuilder.config.customMessages.put(key, value);
        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[putCustomMessageInternal] : " + e.getMessage());
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[putCustomMessageInternal] : " + e.getMessage());
        }

    }

    public static void logDebug(String logSource, String body, String extraInfo) {
        sendLog(LogLevel.DEBUG, logSource, body, extraInfo);
    }

    public static void reportFatal(Throwable throwable, String logType, String body) {
        NeloLog neloLog = instance;
        neloLog.sendCrash(LogLevel.FATAL, logType, body, null, null, throwable);
    }

    public static void reportFatal(Throwable throwable, String logType, String body,
                                   String extraInfo) {
        NeloLog neloLog = instance;
        neloLog.sendCrash(LogLevel.FATAL, logType, body, null, extraInfo, throwable);
    }

    protected static void setSessionStarted(boolean started) {
        sessionStarted = started;
    }

    /**
     * Returns false when this class already holds a handler or the default uncaught handler is
     * already a CrashHandler. Otherwise it creates a CrashHandler with the current transport and
     * stores it in the static field.
     */
    private boolean installCrashHandler(Application application, ReportMode reportMode) {
        if (crashHandler != null) {
            Log.e("LOGNCRASH", "crashHandler != null " + isInitialized());
            return false;
        }

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            crashHandler = new CrashHandler(eventBuilder, application, reportMode,
                    isLogEnabledFlag());

            return true;
        }

        return false;

    }

    /**
     * Each call builds a fresh transport, queue and sender thread, along with a new session id.
     */
    public static boolean init(Application application,
            String collectorAddr, int collectorPort, String projectName,
            String projectVersion, String projectSecret) {

        NeloLog neloLog = instance;
        return neloLog.initInternal(application, collectorAddr, collectorPort,
                projectName, projectVersion, projectSecret);
    }

    public static boolean isLogEnabled() {
        return instance.isLogEnabledFlag();
    }

    /**
     * Returns a fixed placeholder instead of throwing when uninitialized.
     */
    private String getLogTypeInternal() {
        try {
            ensureInitialized();
            return eventBuilder.getLogType();
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[getLogTypeInternal] : + " + e.getMessage());
            return "logncrash-logType";
        }
    }

    /**
     * Returns a fixed placeholder instead of throwing when uninitialized.
     */
    private String getLogSourceInternal() {
        try {
            ensureInitialized();
            return eventBuilder.getLogSource();
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[getLogSourceInternal] : + " + e.getMessage());
            return "logncrash-logSource";
        }
    }

    /**
     * Throws a RuntimeException, not a NeloException. The callers' catch (Exception) blocks are
     * what turn an uninitialized call into a log line.
     */
    private void ensureInitialized() {
        if (!this.initialized) {
            throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
        }
    }

    private boolean isLogEnabledFlag() {
        return this.logEnabled != null ? this.logEnabled.booleanValue() : FALSE_VALUE.booleanValue();
    }

    private ReportMode getLogModeInternal() {
        return this.logMode != null ? this.logMode : DEFAULT_MODE;
    }

    /**
     * Blocks the calling thread on task.get() until the clear finishes. An interruption or a
     * failure inside the task gives false.
     */
    private Boolean runLogcatClear() {
        try {
            AsyncTask<Void, Void, Boolean> task = new LogcatClearTask(this).execute(new Void[]{});
            return task.get();
        } catch (InterruptedException ignored) {
        } catch (ExecutionException ex) {
        }
        return Boolean.FALSE;
    }

    private Boolean getLogcatEnabled() {
        return this.sendLogcat != null ? this.sendLogcat.booleanValue() : DEFAULT_FALSE
                .booleanValue();
    }

    private Boolean getDeviceInfoEnabled() {
        return this.deviceInfoEnabled != null ? this.deviceInfoEnabled.booleanValue() : DEFAULT_FALSE
                .booleanValue();
    }

    private Boolean getMemoryInfoEnabled() {
        return this.memoryInfoEnabled != null ? this.memoryInfoEnabled.booleanValue() : DEFAULT_FALSE
                .booleanValue();
    }

    /**
     * Falls back to the system data directory when uninitialized, when appContext is null, or when
     * the context has no files dir.
     */
    private String resolveFilesDir() {
        try {
            ensureInitialized();
            if (appContext != null) {
                File filesDir = appContext.getFilesDir();
                if (filesDir != null) {
                    return appContext.getFilesDir().getAbsolutePath();
                }
            }
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[Nelo2] Init failed " + e.toString() + " / message : "
                    + e.getMessage());
        }
        // If failed to get files dir
        return Environment.getDataDirectory().getAbsolutePath();
    }

    public static NeloLog getInstance() {
        return instance;
    }

    public static String getLogType() {
        return instance.getLogTypeInternal();
    }

    public static String getLogSource() {
        return instance.getLogSourceInternal();
    }

    public static void clearCustomMessages() {
        NeloLog neloLog = instance;
        try {
            neloLog.ensureInitialized();
            neloLog.debugLog("[NeloLog] clearCustomMessage");
            if (neloLog.eventBuilder.config.customMessages != null) {
                neloLog.eventBuilder.config.customMessages.clear();
            }

        } catch (Exception e) {
            Log.e("LOGNCRASH", "[clearCustomMessageInternal] :  " + e.getMessage());
        }
    }

    public final NeloTransport getEventBuilder() {
        return this.eventBuilder;
    }

    public static boolean clearLogcat() {
        return instance.runLogcatClear();
    }

    /**
     * When no id is set, returns a fresh upper-cased random UUID on every call without storing it,
     * so two calls return different values.
     */
    protected static String getSessionId() {
        String current = sessionId;
        return current == null
                ? LifecycleCallbacks.objectToStringOrDefault(UUID.randomUUID(), "-").toUpperCase()
                : current;
    }

    public static boolean isLogcatEnabled() {
        return instance.getLogcatEnabled();
    }

    public static boolean isDeviceInfoEnabled() {
        return instance.getDeviceInfoEnabled();
    }

    public static boolean isMemoryInfoEnabled() {
        return instance.getMemoryInfoEnabled();
    }

    public static boolean isLogcatOnCrash() {
        return instance.logcatOnCrash != null ? instance.logcatOnCrash.booleanValue()
                : DEFAULT_TRUE;
    }

    public static boolean isSendEnabled() {
        return instance.sendEnabled != null ? instance.sendEnabled.booleanValue() : TRUE_VALUE;
    }

    public static LogFilter getLogFilter() {
        return instance.logFilter != null ? instance.logFilter : DEFAULT_FILTER;
    }

    public static ReportMode getLogMode() {
        return instance.getLogModeInternal();
    }

    public static LogLevel getLogLevel() {
        return instance.logLevelFilter != null ? instance.logLevelFilter : DEFAULT_LOG_LEVEL;
    }

    /**
     * Returns null instead of throwing before init. getCollectorPort returns 0 in the same case.
     */
    public static String getCollectorAddress() {
        try {
            instance.ensureInitialized();
            return instance.eventBuilder.config.serverAddress;

        } catch (Exception e) {
            Log.e("LOGNCRASH", "[getCollectorAddr] : " + e.getMessage());
            return null;
        }

    }

    public static int getCollectorPort() {
        try {
            instance.ensureInitialized();
            return instance.eventBuilder.config.serverPort;

        } catch (Exception e) {
            Log.e("LOGNCRASH", "[getCollectorPort] : " + e.getMessage());
            return 0;
        }
    }

    /**
     * Does nothing unless NetworkUtils reports a connection allowed by the current log filter.
     * Every exception is caught and dropped without a log line.
     */
    public final void sendPendingLogs() {
        try {
            if (NetworkUtils.isConnected(appContext, getLogFilter())) {
                new NeloFileHandler(isLogEnabledFlag())
                        .checkExistingLog(appContext);
            }
        } catch (Exception e) {

        }
    }
}
