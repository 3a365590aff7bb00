/*
 * The start command's host (not a test): starts the stand-in server, lets Robolectric create
 * TLApplication and launch TLSplashActivity with the launcher intent (or with the ticketlink:// URI
 * given as the first argument), runs the main looper until the app settles and prints each screen
 * reached: activity, toolbar title, visible texts, open dialogs and the URL a WebView was asked to
 * load. Robolectric runs only under a JUnit runner, so main() hands a private runner class to
 * JUnitCore.
 */
package stubserver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.front.TLSplashActivity;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("apphost.uri", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

        @Test
        public void launch() throws Exception {
            StubServer.start();
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.POST_NOTIFICATIONS);
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
            // no browser with a custom tabs service on this device
            shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
            String uri = System.getProperty("apphost.uri", "");
            Intent intent = uri.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            launch(intent.setClass(app, TLSplashActivity.class));

            String last = "";
            long quietSince = System.currentTimeMillis();
            long end = quietSince + 60_000;
            while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 3_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                List<Intent> started = new ArrayList<>();
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.add(0, next);
                }
                for (Intent next : started) {
                    // An implicit intent is never resolved here, so it is only printed even when
                    // it would match one of the app's own activities. Android would resolve it
                    // against every installed activity, this app's included.
                    if (next.getComponent() == null) {
                        System.out.println("-- outside the app: " + next);
                    } else {
                        launch(next);
                    }
                }
                String screen = describe();
                if (!screen.equals(last)) {
                    System.out.println(screen);
                    last = screen;
                    quietSince = System.currentTimeMillis();
                }
                Thread.sleep(50);
            }
        }

        /** Opens the started activity; CLEAR_TOP and SINGLE_TOP act on a running one as the system would. */
        private void launch(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Only CLEAR_TOP and SINGLE_TOP are read here, unlike Android. A SINGLE_TOP intent
            // without CLEAR_TOP builds a new instance even when that activity is already on top,
            // where Android would deliver it through onNewIntent. Other flags such as
            // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK are ignored, so the activities
            // below stay in the list instead of being finished.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity running = activities.get(i).get();
                    if (running.getClass() == type && !running.isFinishing()) {
                        activities.subList(i + 1, activities.size()).forEach(above -> above.get().finish());
                        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                            activities.get(i).newIntent(intent);
                            return;
                        }
                        running.finish();
                        break;
                    }
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            activities.add(controller);
            controller.setup();
        }

        private String describe() {
            Activity top = null;
            for (ActivityController<? extends Activity> c : activities) {
                if (!c.get().isFinishing()) {
                    top = c.get();
                }
            }
            StringBuilder out = new StringBuilder("== ");
            if (top == null) {
                return out.append("no screen (the app finished)").toString();
            }
            out.append(top.getClass().getName());
            collect(top.getWindow().getDecorView(), out, "\n   ");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    out.append("\n   dialog:");
                    collect(dialog.getWindow().getDecorView(), out, "\n      ");
                }
            }
            return out.toString();
        }

        private void collect(View view, StringBuilder out, String indent) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) view).getTitle() != null) {
                out.append(indent).append("toolbar: ").append(((androidx.appcompat.widget.Toolbar) view).getTitle());
                return;
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(indent).append("text: ").append(((TextView) view).getText());
            } else if (view instanceof WebView) {
                out.append(indent).append("webview: ").append(shadowOf((WebView) view).getLastLoadedUrl());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), out, indent);
                }
            }
        }
    }
}
