package kr.co.veldarix.cne.front;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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

    public AppLaunch() throws Exception {
        StubServer.start();
        ApiHandler.reset();
        StubServer.start().requests.clear();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Starts TLSplashActivity from the launcher, or with a ticketlink:// link when uri is set. */
    public TLSplashActivity launch(String uri) {
        Intent intent = uri == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return open(intent.setClass(app, TLSplashActivity.class));
    }

    public <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            activities.add(controller.get());
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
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
    }
}
