package kr.co.veldarix.cne.front.mypage;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.veldarix.cne.front.ScreensTestSupport;
import stubserver.LoginHandler;
import stubserver.MyPageHandler;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared start of the my-page tests: the stand-in server on its starting data and member 1001 logged in. */
final class MyPageTestSupport {

    private MyPageTestSupport() {
    }

    static void logIn() throws Exception {
        ScreensTestSupport.setUp();
        MyPageHandler.reset();
        ScreensTestSupport.logIn(LoginHandler.MEMBER);
    }

    /**
     * The next screen of the given type the app starts (waiting for replies first), passing over
     * others such as the login SDK's page left from logIn.
     */
    static Intent nextStarted(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        ScreensTestSupport.waitUntil(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        assertNotNull("no " + type.getSimpleName() + " started", found[0]);
        return found[0];
    }

    /** A text of the list's row, once the list has laid its rows out. */
    static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
