/*
 * Runs MemberScreen, a BaseActivity subclass, against StubServer's ApiHandler. start sets or
 * removes the accessToken header before requestMember asks for the member detail. A 9001 answer
 * shows a notice whose OK opens LoginTypeActivity, and its result reaches executeAfterLogin after
 * resume. A 9005 state opens AuthMemberActivity. With no network, the error views replace the
 * content until a retry succeeds online. waitFor polls, idling the main looper, because the HTTP
 * answers arrive asynchronously.
 */
package kr.co.veldarix.cne.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.reflect.TypeToken;

import java.time.Duration;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.auth.AuthMemberActivity;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiHandler;
import stubserver.StubServer;

/**
 * BaseActivity's session handling (9001/9005 open login or re-authentication, the result is
 * replayed to the AfterLoginAware screen) and its network-error screen with retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen that asks for the member detail and records what it is handed. */
    public static class MemberScreen extends BaseActivity implements AfterLoginAware {
        /**
         * memberName is set only by a successful member response, so the tests assert it stays
         * null when the session is refused.
         */
        String memberName;
        int afterLoginRequestCode;
        int afterLoginResultCode;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView content = new TextView(this);
            content.setId(android.R.id.text1);
            content.setText("member screen");
            setContentView(content);
        }

        void requestMember() {
            // Only onResponse is overridden; any other outcome is left to
            // DefaultApiRequestListenerImpl, which is built with this activity.
            dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(),
                    new TypeToken<JsonResponseBase<Member>>() {}.getType(),
                    new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
                        @Override
                        public void onResponse(JsonResponseBase<Member> res) {
                            memberName = res.getData().getMemberName();
                        }
                    });
        }

        @Override
        public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
            afterLoginRequestCode = requestCode;
            afterLoginResultCode = resultCode;
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ApiHandler.reset();
        // The server's recorded requests are cleared so each test starts with none.
        server.requests.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void waitFor(java.util.function.BooleanSupplier until) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 s. Unlike the other tests' waitFor it asserts
        // nothing, and the final idle runs whatever the last round posted.
        for (int i = 0; i < 500 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MemberScreen> start(String token) {
        ActivityController<MemberScreen> controller = Robolectric.buildActivity(MemberScreen.class).setup();
        // A null token removes the header, so the request goes out with no session.
        if (token != null) {
            controller.get().dataManager.getHeaders().put("accessToken", token);
        } else {
            controller.get().dataManager.getHeaders().remove("accessToken");
        }
        return controller;
    }

    @Test
    public void expiredTokenOpensLoginAndReplaysTheResult() throws Exception {
        ActivityController<MemberScreen> controller = start("expired-token");
        MemberScreen screen = controller.get();
        ShadowActivity shadow = shadowOf(screen);

        screen.requestMember();
        // Waits until a fragment, the 9001 notice, is attached.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() > 0);

        // 9001: the re-login notice, then the login type screen on OK
        DialogFragment notice = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog) notice.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginTypeActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(BaseActivity.REQUEST_CODE_LOGIN, login.requestCode);
        assertNull(screen.memberName);

        // the login result is handed to the screen when it comes back
        controller.pause();
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(BaseActivity.REQUEST_CODE_LOGIN, screen.afterLoginRequestCode);
        assertEquals(Activity.RESULT_OK, screen.afterLoginResultCode);
    }

    @Test
    public void reAuthenticationResultOpensMemberAuthentication() throws Exception {
        // Member 1001's state is set to 9005 before the request, so the answer asks for
        // re-authentication.
        ApiHandler.members.get(1001).state = 9005;
        ActivityController<MemberScreen> controller = start("tl-token-1001");
        MemberScreen screen = controller.get();

        screen.requestMember();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The assignment inside the condition keeps the intent, since each
        // getNextStartedActivityForResult call consumes the one it returns.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);

        assertNotNull(next[0]);
        assertEquals(AuthMemberActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(BaseActivity.REQUEST_CODE_AUTHENTICATION, next[0].requestCode);
        assertNull(screen.memberName);
    }

    @Test
    public void networkErrorScreenRetriesOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network info is kept so it can be restored later in the test.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Clearing both the mobile entry and the active network leaves the device with no
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MemberScreen> controller = start("tl-token-1001");
        MemberScreen screen = controller.get();

        screen.requestMember();

        TextView title = screen.findViewById(R.id.networkErrorTitlebar);
        TextView message = screen.findViewById(R.id.networkErrorMessageTextView);
        assertEquals(screen.getString(R.string.common_network_error_title), title.getText().toString());
        assertEquals(screen.getString(R.string.common_error_network_disconnect_message), message.getText().toString());

        // still offline: retry keeps the error screen
        Button retry = screen.findViewById(R.id.networkErrorSubmitButton);
        // Retry is driven by a single ACTION_UP touch event, not performClick.
        touchUp(retry);
        // Advancing the looper by 100 ms runs work posted with a delay after the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(screen.findViewById(R.id.networkErrorTitlebar));

        // back online: retry rebuilds the screen and the request goes through
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        touchUp(retry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The activity is fetched again from the controller before checking that the original
        // content is back and the error views are gone.
        MemberScreen rebuilt = controller.get();
        assertNotNull(rebuilt.findViewById(android.R.id.text1));
        assertNull(rebuilt.findViewById(R.id.networkErrorTitlebar));
    }

    private static void touchUp(Button button) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, at position (0, 0) with no meta state.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
        button.dispatchTouchEvent(up);
        // recycle returns the event to MotionEvent's pool once it has been dispatched.
        up.recycle();
    }
}
