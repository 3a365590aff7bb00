/*
 * Runs the log and crash client under Robolectric against the server StubServer starts, and checks
 * what reaches the collector in LogCollectorHandler.events: app error logs with version, user and
 * device fields, each level with custom fields, the level filter, repeated messages, crash reports
 * in silent and dialog mode, and the remote setting that turns logs off. Events that fail to send,
 * whether the collector is marked unavailable, unreachable or answers without confirming, must
 * stay in the queue file named appKey_version.nelocrash in the files directory and go out on a
 * later run. Each test initializes the client and then waits for the settings thread to end, since
 * logs are sent only once settings are in. newProcess swaps the static senderState for a fresh
 * thread so the next initialize fetches settings again, and results are polled in 100 ms steps for
 * up to 100 tries.
 */
package com.pridalio.android.logncrash.internal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.pridalio.android.logncrash.ToastLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import stubserver.LogCollectorHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastLogTest {

    /**
     * Robolectric's application, used for resource strings, the files directory that holds the
     * queue files, and the content resolver that carries ANDROID_ID.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The collector and settings URLs in the resources are answered by this server, so it must
        // be running before any initialize.
        StubServer.start();
        // The flag is static and the retry test sets it to true, so each test starts with the
        // collector accepting events.
        LogCollectorHandler.unavailable = false;
        app = RuntimeEnvironment.getApplication();
        // A device always has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d3a9c0e71f2b846");
        // DEBUG lets every level through; the filter test raises it to ERROR, and tearDown lowers
        // it again so the raised level does not reach later tests.
        NeloLog.setLogLevel(LogLevel.DEBUG);
    }

    @After
    public void tearDown() throws Exception {
        LogCollectorHandler.unavailable = false;
        NeloLog.setLogLevel(LogLevel.DEBUG);
    }

    @Test
    public void errorLogOfTheAppReachesTheCollector() throws Exception {
        String appKey = app.getString(R.string.toast_logncrash_appkey);
        assertTrue(ToastLog.initialize(app, app.getString(R.string.toast_logncrash_url), 0, appKey, "2.3.1", "member-7"));
        // Logs go out only after the settings fetch, so logging before this wait could race it.
        awaitSettings();

        ToastLog.error("[Android]\n[INTERNAL_ERROR] from the app");

        // The app key is sent as projectName, which is how awaitEvent tells this test's events
        // from those of other tests still in the shared list.
        JsonObject event = awaitEvent(appKey, "[Android]\n[INTERNAL_ERROR] from the app");
        assertEquals("2.3.1", event.get("projectVersion").getAsString());
        assertEquals("ERROR", event.get("logLevel").getAsString());
        assertEquals("member-7", event.get("UserID").getAsString());
        // Only the presence of DeviceID is checked, which needs the ANDROID_ID set in setUp.
        assertTrue(event.has("DeviceID"));
    }

    @Test
    public void eachLevelIsSentWithTheCustomFields() throws Exception {
        init("lnc-levels");
        NeloLog.putCustomMessage("screen", "main");
        // "body" is a field every event already carries; the loop below finds each event by its
        // own message text, which works only if this custom value did not replace it.
        NeloLog.putCustomMessage("body", "reserved keys are refused");

        NeloLog.logDebug("src", "level debug");
        NeloLog.logInfo("src", "level info");
        NeloLog.logWarn("src", "level warn");
        NeloLog.logError("src", "level error");
        NeloLog.logFatal("src", "level fatal");
        // The fourth argument arrives as the event's SessionID field, checked after the loop.
        NeloLog.logWarn("src", "warn with extra info", "session-9");

        // Each LogLevel value needs a matching message logged above: WARN, lowercased, gives
        // "level warn", the body of the logWarn call.
        for (LogLevel level : LogLevel.values()) {
            JsonObject event = awaitEvent("lnc-levels", "level " + level.name().toLowerCase());
            assertEquals(level.name(), event.get("logLevel").getAsString());
            assertEquals("main", event.get("screen").getAsString());
            assertEquals("src", event.get("logSource").getAsString());
        }
        assertEquals("session-9", awaitEvent("lnc-levels", "warn with extra info").get("SessionID").getAsString());
    }

    @Test
    public void aRepeatedLogGoesOutAgainOnceAnotherCameBetween() throws Exception {
        init("lnc-repeat");
        NeloLog.logError("src", "again");
        NeloLog.logError("src", "in between");
        // The same message is logged again with a different one between the two, and both copies
        // are expected at the collector.
        NeloLog.logError("src", "again");

        awaitEvent("lnc-repeat", "in between");
        // Polls for up to 100 × 100 ms until two "again" events have arrived; the exact count is
        // asserted afterwards so a third copy would also fail.
        for (int i = 0; i < 100 && LogCollectorHandler.events.stream().filter(e -> "again".equals(e.get("body").getAsString())).count() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, LogCollectorHandler.events.stream().filter(e -> "again".equals(e.get("body").getAsString())).count());
    }

    @Test
    public void storedRecordThatCannotBeReadIsDroppedAndTheNextGoesOut() throws Exception {
        // A complete record is built and serialized with the same EventSerializer the queue reads
        // with, so only the cut copy is unreadable.
        NeloEvent stored = new NeloEvent();
        stored.setProjectName("lnc-broken");
        stored.setBody("stored after a cut record");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new EventSerializer(null).serialize(stored, bytes);
        // The file name follows the appKey_version pattern that init's version "1.0.0" produces,
        // so the client opens this queue on start.
        QueueFile queue = new QueueFile(new File(app.getFilesDir(), "lnc-broken_1.0.0.nelocrash"), false);
        // a record cut short, as by a write the app didn't finish
        queue.add(bytes.toByteArray(), 0, 20);
        // The first record holds only its first 20 bytes; the full record after it must still be
        // read and sent.
        queue.add(bytes.toByteArray(), 0, bytes.size());

        // A fresh settings thread makes the following init behave as a new process, which reads
        // the queue left on disk.
        newProcess();
        init("lnc-broken");
        awaitEvent("lnc-broken", "stored after a cut record");
    }

    @Test
    public void logsBelowTheLevelFilterAreNotSent() throws Exception {
        init("lnc-filter");
        NeloLog.setLogLevel(LogLevel.ERROR);

        NeloLog.logWarn("src", "below the filter");
        NeloLog.logError("src", "at the filter");

        awaitEvent("lnc-filter", "at the filter");
        // Checked only after the later ERROR event arrived, so the WARN log, logged first, has had
        // the same time to be sent.
        assertNull(find("lnc-filter", "below the filter"));
    }

    @Test
    public void failedSendStaysOnDiskAndGoesOutOnTheNextRun() throws Exception {
        // Set before init so the first send attempt already fails.
        LogCollectorHandler.unavailable = true;
        init("lnc-retry");
        NeloLog.logError("src", "kept for the next run");

        File file = new File(app.getFilesDir(), "lnc-retry_1.0.0.nelocrash");
        // Polls for up to 10 s until the queue file exists and holds an element, since the failed
        // send happens on another thread.
        for (int i = 0; i < 100 && (!file.exists() || fileQueueSize(file) == 0); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, fileQueueSize(file));
        assertNull(find("lnc-retry", "kept for the next run"));

        LogCollectorHandler.unavailable = false;
        // Restoring the collector alone is not enough; the stored event is expected to go out only
        // after a new process initializes.
        newProcess();
        init("lnc-retry");

        JsonObject event = awaitEvent("lnc-retry", "kept for the next run");
        // The event that arrives carries no errorRate, while a queued copy read from the file in
        // another test carries errorRate "0".
        assertFalse(event.has("errorRate"));
        // After the send succeeds the record is taken out of the queue file.
        assertEquals(0, fileQueueSize(file));
    }

    @Test
    public void eventSentWhileTheCollectorIsUnreachableStaysOnDisk() throws Exception {
        // Nothing listens on this port, so the send fails with an IOException.
        assertTrue(ToastLog.initialize(app, "http://localhost:1", 0, "lnc-offline", "1.0.0", "member-1"));
        // The settings still come from the settings URL, so the wait ends as in the other tests
        // even though the collector cannot be reached.
        awaitSettings();
        NeloLog.logError("src", "kept while offline");

        File file = new File(app.getFilesDir(), "lnc-offline_1.0.0.nelocrash");
        for (int i = 0; i < 100 && (!file.exists() || fileQueueSize(file) == 0); i++) {
            Thread.sleep(100);
        }
        // EntryQueue reads the first queued record back through EventSerializer, giving the stored
        // event rather than raw bytes.
        assertEquals("kept while offline", new EntryQueue(file, new EventSerializer(null), false).peek().getBody());
    }

    @Test
    public void answerWithoutTheSuccessHeaderCountsAsFailed() throws Exception {
        // A server that answers 200 but not as the collector: here the settings path.
        String notCollector = app.getString(R.string.toast_logncrash_settings_url) + "/v2/lnc-check/logsconf";
        // This URL answers 200 but without the header the collector sends, and the event must
        // still be kept as unsent.
        assertTrue(ToastLog.initialize(app, notCollector, 0, "lnc-check", "1.0.0", "member-1"));
        awaitSettings();
        NeloLog.logError("src", "not confirmed");

        File file = new File(app.getFilesDir(), "lnc-check_1.0.0.nelocrash");
        for (int i = 0; i < 100 && (!file.exists() || fileQueueSize(file) == 0); i++) {
            Thread.sleep(100);
        }
        NeloEvent kept = new EntryQueue(file, new EventSerializer(null), false).peek();
        assertEquals("not confirmed", kept.getBody());
        // The queued copy of the unconfirmed event carries errorRate "0".
        assertEquals("0", kept.getField("errorRate"));
    }

    @Test
    public void uncaughtExceptionIsSentAsCrashReportAndPassedOn() throws Exception {
        init("lnc-crash");
        // init installs a CrashHandler as the default handler for uncaught exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is replaced by a recorder before the handler under test is built;
        // the assertion below expects the crash to reach it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            // A separate handler in SLIENT mode is called directly, so no exception is thrown and
            // the test thread keeps running.
            CrashHandler handler = new CrashHandler(NeloLog.getInstance().getEventBuilder(), app, ReportMode.SLIENT, false);
            IllegalStateException crash = new IllegalStateException("boom in onCreate");
            handler.uncaughtException(Thread.currentThread(), crash);

            // A crash event's body is the exception's toString, e.g.
            // "java.lang.IllegalStateException: boom in onCreate".
            JsonObject event = awaitEvent("lnc-crash", crash.toString());
            assertEquals("CRASH", event.get("logType").getAsString());
            assertEquals("FATAL", event.get("logLevel").getAsString());
            // DmpData is Base64 with NO_WRAP over UTF-8 text, which holds the exception message.
            String dump = new String(Base64.decode(event.get("DmpData").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8);
            assertTrue(dump.contains("boom in onCreate"));
            assertEquals(List.of(crash), passedOn);
        } finally {
            // Restores the default handler in place before the test, so later tests do not record
            // into this list.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void dialogModeAsksTheUserBeforeSendingTheCrash() throws Exception {
        init("lnc-dialog");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandler handler = new CrashHandler(NeloLog.getInstance().getEventBuilder(), app, ReportMode.DIALOG, false);
            IllegalStateException crash = new IllegalStateException("crash with dialog");
            handler.uncaughtException(Thread.currentThread(), crash);

            Intent intent = null;
            // The dialog mode starts an activity instead of sending; polled for up to 10 s.
            for (int i = 0; i < 100 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
                Thread.sleep(100);
            }
            assertEquals(CrashReportDialog.class.getName(), intent.getComponent().getClassName());
            // Nothing is sent before the user answers the dialog.
            assertNull(find("lnc-dialog", crash.toString()));

            CrashReportDialog activity = Robolectric.buildActivity(CrashReportDialog.class, intent).setup().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work the click posted, which sends the crash.
            shadowOf(getMainLooper()).idle();

            assertEquals("CRASH", awaitEvent("lnc-dialog", crash.toString()).get("logType").getAsString());
            assertTrue(activity.isFinishing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void logsconfTurnsLogsOffButNotCrashes() throws Exception {
        // The settings the server returns for lnc-conf get log.enable false; newProcess makes the
        // next init fetch them.
        LogCollectorHandler.settingsFor("lnc-conf").getAsJsonObject("log").addProperty("enable", false);
        newProcess();
        try {
            init("lnc-conf");
            NeloLog.logError("src", "log while logs are off");
            // A crash report goes out through reportFatal even while plain logs are turned off.
            NeloLog.reportFatal(new IllegalStateException("boom"), "CrashLog", "crash while logs are off");

            awaitEvent("lnc-conf", "crash while logs are off");
            assertNull(find("lnc-conf", "log while logs are off"));
        } finally {
            // logEnabled lives on the static sender state, so without this later tests that do not
            // call newProcess would keep logs off.
            settingsThread().logEnabled = true;
        }
    }

    /**
     * Every test here uses version "1.0.0" and user "member-1", which fixes queue file names such
     * as lnc-retry_1.0.0.nelocrash.
     */
    private void init(String appKey) throws Exception {
        assertTrue(ToastLog.initialize(app, app.getString(R.string.toast_logncrash_url), 0, appKey, "1.0.0", "member-1"));
        awaitSettings();
    }

    /** A new process fetches the log settings again (LogSendThread keeps them once per process). */
    private static void newProcess() throws Exception {
        // The field is private and static, so it is made accessible and set with a null target.
        Field field = LogSendThread.class.getDeclaredField("senderState");
        field.setAccessible(true);
        field.set(null, new NetworkInsightsThread());
    }

    private static NetworkInsightsThread settingsThread() throws Exception {
        Field field = LogSendThread.class.getDeclaredField("senderState");
        field.setAccessible(true);
        return (NetworkInsightsThread) field.get(null);
    }

    /** Logs are sent once the settings are in, so each test waits for the fetch to end. */
    private static void awaitSettings() throws Exception {
        NetworkInsightsThread settings = settingsThread();
        // Polls for up to 100 × 100 ms while the thread is alive; the assertion passes if either
        // flag is set.
        for (int i = 0; i < 100 && settings.isAlive(); i++) {
            Thread.sleep(100);
        }
        assertTrue(settings.settingsLoaded || settings.initialized);
    }

    /**
     * A new QueueFile is opened on each call, so the count is read as it stands on disk at that
     * moment.
     */
    private static int fileQueueSize(File file) throws Exception {
        return new QueueFile(file, false).getElementCount();
    }

    /**
     * Returns the first event with the given projectName and body, or null when none has arrived
     * yet.
     */
    private static JsonObject find(String appKey, String body) {
        for (JsonObject event : LogCollectorHandler.events) {
            if (appKey.equals(event.get("projectName").getAsString()) && body.equals(event.get("body").getAsString())) {
                return event;
            }
        }
        return null;
    }

    /**
     * Tries up to 100 times 100 ms apart, about 10 s in all; the failure message lists every event
     * received to show what came instead.
     */
    private static JsonObject awaitEvent(String appKey, String body) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            JsonObject event = find(appKey, body);
            if (event != null) {
                return event;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the collector holds no event " + body + " of " + appKey + ": " + LogCollectorHandler.events);
    }
}
