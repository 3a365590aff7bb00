/*
 * Logs every activity lifecycle callback through the shared crash handler and carries NeloLog's
 * session state across activity recreation. onActivitySaveInstanceState writes the session flags
 * and id into the Bundle, and onActivityCreated reads the same keys back, keeping the current
 * value when a key is absent. onActivityCreated also records the current non-dialog activity and
 * sends a single "session created" info log the first time a session starts with logcat-on-crash
 * enabled. The class also holds static helpers used elsewhere: string defaulting, quiet closing,
 * an ASCII alphanumeric test, and a device report built as bytes.
 */
package com.pridalio.android.logncrash.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;

public class LifecycleCallbacks implements ActivityLifecycleListener {

    /**
     * Shared handler, used as the log sink for every callback and as the holder of the current
     * activity.
     */
    private CrashHandler crashHandler;

    LifecycleCallbacks(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    // Reads SDK_INT reflectively, falling back to the legacy SDK string.
    public static int getSdkVersion() {
        int sdkVersion;
        try {
            Class<?> buildClass = Build.VERSION.class;
            Field sdkIntField = buildClass.getField("SDK_INT");
            sdkVersion = sdkIntField.getInt(null);
        } catch (final SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // Build.VERSION.SDK is a decimal string such as "19". parseInt turns it into 19, and a
            // non-numeric value would throw NumberFormatException out of this method.
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }
        return sdkVersion;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        crashHandler.log("[CrashHandler] onActivityCreated called : " + CrashHandler.getActivityName(crashHandler, activity));
        // Dialog activities skip both state restoration and the current-activity update. They only
        // mark the session started, so showing the crash dialog never sends the init log.
        if (!(activity instanceof CrashReportDialog)) {

            // A Bundle is present only when the activity is recreated. Each key falls back to the
            // current NeloLog value, so a Bundle missing a key leaves that setting unchanged.
            if (savedInstanceState != null) {
                crashHandler.log("[onActivityCreated]  savedInstanceState not null");
                crashHandler.log("[onActivityCreated] sendSessionLog : " + savedInstanceState.getBoolean("sendSessionLog"));
                crashHandler.log("[onActivityCreated] SessionID : " + savedInstanceState.get("SessionID"));
                crashHandler.log("[onActivityCreated] debug : " + savedInstanceState.getBoolean("debug"));
                crashHandler.log("[onActivityCreated] neloEnable : " + savedInstanceState.getBoolean("neloEnable"));

                // The keys read here must match those written in onActivitySaveInstanceState.
                // Renaming one side alone silently stops restoring that setting.
                NeloLog.setSessionStarted(savedInstanceState.getBoolean("sendSessionLog", NeloLog.isSessionStarted()));
                // SessionID goes through objectToStringOrDefault, so a missing, null or empty
                // stored id keeps the current session id instead of clearing it.
                NeloLog.setSessionId(objectToStringOrDefault(savedInstanceState.get("SessionID"), NeloLog.getSessionId()));
                NeloLog.setLogEnabled(savedInstanceState.getBoolean("debug", NeloLog.isLogEnabled()));
                NeloLog.setSendEnabled(savedInstanceState.getBoolean("neloEnable", NeloLog.isSendEnabled()));

                crashHandler.log("[onActivityCreated] after sendSessionLog : " + NeloLog.isSessionStarted());
                crashHandler.log("[onActivityCreated] after SessionID : " + NeloLog.getSessionId());
                crashHandler.log("[onActivityCreated] after debug : " + NeloLog.isLogEnabled());
                crashHandler.log("[onActivityCreated] after  neloEnable : " + NeloLog.isSendEnabled());
            }

            crashHandler.log("!(activity instanceof CrashReportDialog called " + NeloLog.isInitialized());

            // Only non-dialog activities become the handler's current activity.
            crashHandler.currentActivity = activity;
            crashHandler.log("getSendSessionLog : "+NeloLog.isSessionStarted() + " / getSendInitLog : "+NeloLog.isLogcatOnCrash());
            // The session flag is set to true after logging, so only the first qualifying activity
            // creation sends the message. For example, the first activity creates and logs, then a
            // second activity sees isSessionStarted() true and skips this block.
            if (NeloLog.isSessionStarted() == false && NeloLog.isLogcatOnCrash() == true) {
                // The global log type and level are saved here and restored after the single info
                // call, so the temporary DEBUG and "NeloInit" settings apply only to the
                // session-created message.
                String tempLogtype = NeloLog.getLogType();
                LogLevel tempLoglevel = NeloLog.getLogLevel();

                NeloLog.setLogLevel(LogLevel.DEBUG);
                NeloLog.setLogType("NeloInit");
                NeloLog.logInfo("Nelo2 Session created", "Nelo2 Session created");
                crashHandler.log("NeloLog.info(\"Nelo2 Session created\", \"Nelo2 Session created\")");

                NeloLog.setLogType(tempLogtype);
                NeloLog.setLogLevel(tempLoglevel);

                NeloLog.setSessionStarted(true);
            }
        } else {
            // Marking the session started here keeps a later activity created after the dialog
            // from sending the init log.
            NeloLog.setSessionStarted(true);
            crashHandler.log("not !(activity instanceof CrashReportDialog called ");
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        crashHandler.log("[CrashHandler] onActivityDestroyed called : " + CrashHandler.getActivityName(crashHandler, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        crashHandler.log("[CrashHandler] onActivityPaused called : " + CrashHandler.getActivityName(crashHandler, activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        crashHandler.log("[CrashHandler] onActivityResumed called : " + CrashHandler.getActivityName(crashHandler, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        crashHandler.log("[CrashHandler] onActivitySaveInstanceState called : " + CrashHandler.getActivityName(crashHandler, activity));

        crashHandler.log("[onActivitySaveInstanceState] sendSessionLog : " + NeloLog.isSessionStarted());
        crashHandler.log("[onActivitySaveInstanceState] isInitialized : "+ NeloLog.isInitialized());
        crashHandler.log("[onActivitySaveInstanceState] SessionID : "+ NeloLog.getSessionId());
        crashHandler.log("[onActivitySaveInstanceState] debug : "+ NeloLog.isLogEnabled());
        crashHandler.log("[onActivitySaveInstanceState] neloEnable : "+ NeloLog.isSendEnabled());

        // These keys and types are the contract that onActivityCreated reads back. SessionID is
        // stored as a String, which is why the reader goes through objectToStringOrDefault.
        outState.putBoolean("sendSessionLog", NeloLog.isSessionStarted());
        outState.putBoolean("isInitialized", NeloLog.isInitialized());
        outState.putString("SessionID", NeloLog.getSessionId());
        outState.putBoolean("debug", NeloLog.isLogEnabled());
        outState.putBoolean("neloEnable", NeloLog.isSendEnabled());



    }

    /**
     * TextUtils.isEmpty checks only for null or zero length. So stringOrDefault(null, "nelo2") and
     * stringOrDefault("", "nelo2") return "nelo2", while " " is returned unchanged.
     */
    public static String stringOrDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * A non-null value is converted with toString and then checked again for emptiness. So Integer
     * 5 gives "5", null gives defaultValue, and an object whose toString is "" also gives
     * defaultValue.
     */
    public static String objectToStringOrDefault(Object value, String defaultValue) {
        final String stringValue;
        if (value == null) {
            stringValue = defaultValue;
        } else {
            stringValue = value.toString();
        }

        final String result = stringOrDefault(stringValue, defaultValue);
        return result;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        crashHandler.log("[CrashHandler] onActivityStarted called : " + CrashHandler.getActivityName(crashHandler, activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        crashHandler.log("[CrashHandler] onActivityStopped called : " + CrashHandler.getActivityName(crashHandler, activity));
    }

    /**
     * A null closeable is skipped and IOException is swallowed. Runtime exceptions thrown by close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
            // ignore
        }
    }

    /**
     * Checks ASCII ranges only: 'b' and '7' return true, while '_' and accented letters such as
     * 'é' return false.
     */
    public static boolean isAlphanumeric(char c) {
        return ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
    }

    /**
     * Builds a plain-text device report in memory, in this order: build properties, runtime heap,
     * ActivityManager memory, Debug memory, data-directory disk usage, display info, then the
     * stack trace of e if given. eventData and e may each be null. Any exception in the body is
     * logged, and the lines printed before it are still returned.
     */
    public static byte[] getDeviceInfoBytes(EventData eventData, Throwable e) {
        final ByteArrayOutputStream infoBaos = new ByteArrayOutputStream();
        final PrintStream infoPs = new PrintStream(infoBaos);
        try {
            infoPs.println("Product: " + Build.PRODUCT);
            infoPs.println("CPU_ABI: " + Build.CPU_ABI);
            infoPs.println("TAGS: " + Build.TAGS);
            infoPs.println("VERSION_CODES.BASE: 1");
            infoPs.println("MODEL: " + Build.MODEL);
            infoPs.println("SDK: " + Build.VERSION.SDK_INT);
            infoPs.println("VERSION.RELEASE: " + Build.VERSION.RELEASE);
            infoPs.println("DEVICE: " + Build.DEVICE);
            infoPs.println("DISPLAY: " + Build.DISPLAY);
            infoPs.println("BRAND: " + Build.BRAND);
            infoPs.println("BOARD: " + Build.BOARD);
            infoPs.println("FINGERPRINT: " + Build.FINGERPRINT);
            infoPs.println("ID: " + Build.ID);
            infoPs.println("MANUFACTURER: " + Build.MANUFACTURER);
            infoPs.println("USER: " + Build.USER);

            // MemoryInfo String builder.
            final StringBuilder sb = new StringBuilder();
            // Runtime Total / Used / Free Memory Information.
            final Runtime rt = Runtime.getRuntime();
            // Bytes are divided by 1024 and truncated to int kB. For example, totalMemory
            // 8,388,608 and freeMemory 3,145,728 give total 8192, free 3072 and used 5120.
            final int runtimeTotal = (int) (rt.totalMemory() / 1024);
            final int runtimeFree = (int) (rt.freeMemory() / 1024);
            final int runtimeUsed = runtimeTotal - runtimeFree;
            sb.append("[Runtime memory] ")
                    .append("total: ").append(runtimeTotal).append("kB, ")
                    .append("used: ").append(runtimeUsed).append("kB, ")
                    .append("free: ").append(runtimeFree).append("kB");
            infoPs.println(sb.toString());

            // Device memory information
            sb.setLength(0);
            String minfoPrint = "[MemoryInfo] No Information";
            // The ActivityManager line needs both a context and the system service. Otherwise the
            // placeholder text set above is printed.
            if (eventData != null && eventData.context != null) {
                final ActivityManager am = (ActivityManager) eventData.context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    final ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(minfo);

                    sb.append("[MemoryInfo] availMem: ").append((int) (minfo.availMem / 1024)).append("kB, ")
                            .append("lowMemory: ").append(minfo.lowMemory);
                    minfoPrint = sb.toString();
                }
            }
            // The shared builder is cleared before each new section so text from the previous
            // section doesn't carry over.
            sb.setLength(0);
            infoPs.println(minfoPrint);

            final Debug.MemoryInfo dmi = new Debug.MemoryInfo();
            Debug.getMemoryInfo(dmi);

            sb.append("[Debug.MemoryInfo] dalvikPss: ").append(dmi.dalvikPss).append("kB, ")
                    .append("dalvikPrivateDirty: ").append(dmi.dalvikPrivateDirty).append("kB, ")
                    .append("dalvikSharedDirty: ").append(dmi.dalvikSharedDirty).append("kB, ")
                    .append("nativePss: ").append(dmi.nativePss).append("kB, ")
                    .append("nativePrivateDirty: ").append(dmi.nativePrivateDirty).append("kB, ")
                    .append("nativeSharedDirty: ").append(dmi.nativeSharedDirty).append("kB, ")
                    .append("otherPss: ").append(dmi.otherPss).append("kB, ")
                    .append("otherPrivateDirty: ").append(dmi.otherPrivateDirty).append("kB, ")
                    .append("otherSharedDirty: ").append(dmi.otherSharedDirty).append("kB");
            infoPs.println(sb.toString());

            // paths and disks are parallel arrays: disks[i] labels paths[i], so adding a disk
            // means extending both.
            File[] paths = new File[1];
            paths[0] = Environment.getDataDirectory();
            String[] disks = new String[1];
            disks[0] = "Internal Disk";
            for (int i = 0; i < paths.length; i++) {
                try {
                    final long totalBytes, usedBytes, freeBytes;
                    if (paths[i] != null) {
                        final StatFs statfs = new StatFs(paths[i].getPath());
                        // Multiplying as long avoids int overflow. Example: block size 4096,
                        // 1,000,000 blocks and 250,000 available give 4,000,000 kB total,
                        // 3,000,000 kB used and 1,000,000 kB free.
                        final long blockSize = statfs.getBlockSize();
                        final long totalBlocks = statfs.getBlockCount();
                        final long availableBlocks = statfs.getAvailableBlocks();
                        totalBytes = blockSize * totalBlocks;
                        usedBytes = blockSize * (totalBlocks - availableBlocks);
                        freeBytes = blockSize * availableBlocks;

                        sb.setLength(0);
                        sb.append("[DiskInfo.").append(disks[i]).append("] ")
                                .append("total: ").append(totalBytes / 1024).append("kB, ")
                                .append("used: ").append(usedBytes / 1024).append("kB, ")
                                .append("free: ").append(freeBytes / 1024).append("kB");

                        infoPs.println(sb.toString());
                    } else {
                        infoPs.println("[DiskInfo." + disks[i] + "] No information");
                    }
                } catch (final Exception e2) {
                    // Caught per path, so a failing StatFs only replaces that disk's line and the
                    // loop and the rest of the report continue.
                    infoPs.println("[DiskInfo] " + disks[i] + " No information");
                }
            }

            // print, not println, so the stack trace text starts right after the display info.
            // With null eventData the literal "No Information" is printed instead.
            infoPs.print("[Display] " + (eventData != null ? DisplayInfo.getDisplayInfo(eventData.context) : "No Information"));

            if (e != null) {
                e.printStackTrace(infoPs);
            }
        } catch (Exception e2) {
            Log.e("LOGNCRASH", "[DeviceInfo] getDeviceInformationString error occur : " + e2.getMessage());
        }
        // Closing happens after the catch, so it runs on both paths. The byte array is read after
        // close, which ByteArrayOutputStream still allows.
        infoPs.close();

        return infoBaos.toByteArray();
    }
}
