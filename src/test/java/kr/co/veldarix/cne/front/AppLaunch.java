package kr.co.veldarix.cne.front;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiHandler;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a launch would: the stand-in server answers, the main looper and its clock run,
 * and each activity the app starts is opened in turn. Intents to other apps are only recorded.
 */
public class AppLaunch {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Intent> started = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public AppLaunch() throws Exception {
        StubServer.start();
        ApiHandler.reset();
        StubServer.start().requests.clear();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        // no browser with a custom tabs service on this device
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
    }

    /** Starts TLSplashActivity from the launcher, or with a ticketlink:// link when uri is set. */
    public TLSplashActivity launch(String uri) {
        Intent intent = uri == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return open(intent.setClass(app, TLSplashActivity.class));
    }

    /** Opens an activity; CLEAR_TOP and SINGLE_TOP act on a running one as the system would. */
    public <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = controllers.size() - 1; i >= 0; i--) {
                    Activity running = controllers.get(i).get();
                    if (running.getClass() == type && !running.isFinishing()) {
                        controllers.subList(i + 1, controllers.size()).forEach(above -> above.get().finish());
                        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                            controllers.get(i).newIntent(intent);
                            return type.cast(running);
                        }
                        running.finish();
                        break;
                    }
                }
            }
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            controllers.add(controller);
            activities.add(controller.get());
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every screen, as when the user leaves the app, so that the next launch starts fresh. */
    public void closeAll() {
        controllers.forEach(c -> c.get().finish());
        controllers.clear();
        activities.clear();
    }

    /** Runs the looper until cond holds, opening what the app starts; fails after 20 seconds. */
    public void until(String what, BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; server saw " + StubServer.start().requests);
            }
            step();
        }
    }

    /** Runs the looper for the given simulated time, opening what the app starts. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step();
        }
    }

    private void step() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Intent> batch = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            batch.add(0, next);
        }
        for (Intent next : batch) {
            started.add(next);
            if (next.getComponent() != null) {
                open(next);
            }
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T await(Class<T> type) throws Exception {
        until(type.getSimpleName(), () -> find(type) != null);
        return find(type);
    }

    public <T extends Activity> T find(Class<T> type) {
        for (Activity a : activities) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        return null;
    }

    /** The message of the dialog that shows now, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the alert that shows now. */
    public static void press(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
