/*
 * Checks the page views AMZLogEventAPI sends to the stub tracker. setUp starts the stub, builds a
 * plain activity and ends the previous session. viewPage sets a page name, sends the view, waits
 * for the stub to record it and returns the form fields the tracker received.
 */
package com.cyvirio.logging.android;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.PushHandler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMZLogEventAPITest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a new process: the next event starts a session
        AMZLogEventAPI.onTerminate();
    }

    /** The page view BaseActivity.onCreate sends, as the tracker receives it. */
    private Map<String, String> viewPage(String pageName) throws InterruptedException {
        int before = PushHandler.pageViews.size();
        AMZLogEventAPI api = AMZLogEventAPI.getInstance(activity);
        api.setPageName(pageName);
        api.onViewPages(activity);
        // Polls every 25 ms for about 5 seconds at most; the get below fails if no new page view
        // arrived.
        for (int i = 0; i < 200 && PushHandler.pageViews.size() == before; i++) {
            Thread.sleep(25);
        }
        return PushHandler.pageViews.get(before);
    }

    @Test
    public void openedScreenSendsAPageView() throws Exception {
        Map<String, String> form = viewPage("TicketlinkMainActivity");

        assertEquals("tl-tracker-gcode", form.get("mid"));
        assertEquals(activity.getPackageName() + "/TicketlinkMainActivity", form.get("url"));
        // vt is split on the pipe character, and its second field is 0 for the first view of a
        // session.
        assertEquals("0", form.get("tp"));
        assertEquals("0", form.get("vt").split("\\|")[1]);
    }

    @Test
    public void aSessionAfterTheIdleTimeoutCountsAVisit() throws Exception {
        viewPage("TLSplashActivity");
        // With a zero timeout, the next view comes after the idle timeout and counts as a new
        // visit, so the second field of vt becomes 1.
        AMZLogEventAPI.getInstance(activity).setTimeout(0);
        try {
            Map<String, String> form = viewPage("TicketlinkMainActivity");
            assertEquals("1", form.get("vt").split("\\|")[1]);
        } finally {
            // The timeout is set back on the instance getInstance returns, so later tests do not
            // run with a zero timeout.
            AMZLogEventAPI.getInstance(activity).setTimeout(60 * 60);
        }
    }
}
