/*
 * Robolectric tests that drive the phone-permission flow end to end. A CouponActivity started
 * without the permission launches PermissionAgreeActivity for a result, and the agree button
 * issues the runtime request. Each test then feeds the system's answer straight into
 * onRequestPermissionsResult. The shared helper runs the whole path up to the request, so each
 * test only supplies a grant or a denial, then checks the result code and that the screen
 * finishes. The denied path must idle the main looper twice: once for the explanation dialog to
 * appear and once for its click to take effect.
 */
package kr.co.veldarix.cne.front.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.coupon.CouponActivity;

/**
 * A screen opened without the phone permission sends the user here (3100); agreeing asks for the
 * permission and answers RESULT_OK once it is granted, a refusal answers RESULT_CANCELED.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAgreeActivityTest {

    /** Opens a screen without CALL_PHONE and follows BaseActivity to the permission screen. */
    private PermissionAgreeActivity openFromAScreen() {
        // CouponActivity.newIntent needs a Context, and a throwaway plain Activity supplies one.
        // setup() runs create, start and resume, and during these the missing permission leads to
        // the agree screen being started for a result.
        Activity screen = Robolectric.buildActivity(CouponActivity.class, CouponActivity.newIntent(Robolectric.buildActivity(Activity.class).get())).setup().get();
        // Robolectric records activities started for a result instead of launching them. Taking
        // the next one both reads it and removes it from the queue.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PermissionAgreeActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(3100, forResult.requestCode);

        // Building the agree screen from the recorded intent keeps whatever extras the coupon
        // screen put on it.
        PermissionAgreeActivity agree = Robolectric.buildActivity(PermissionAgreeActivity.class, forResult.intent).setup().get();
        agree.findViewById(R.id.agree_button).performClick();
        // No system prompt is shown under Robolectric; the request is only recorded, so the test
        // checks that CALL_PHONE alone was asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(agree).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        return agree;
    }

    @Test
    public void grantedPermissionAnswersOk() {
        PermissionAgreeActivity agree = openFromAScreen();
        // No real dialog will call back, so the test delivers the answer itself with the
        // activity's own request code.
        agree.onRequestPermissionsResult(PermissionAgreeActivity.REQUEST_CODE_APP_PERMISSIONS,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
        assertTrue(agree.isFinishing());
    }

    @Test
    public void refusalIsExplainedThenAnswersCanceled() {
        PermissionAgreeActivity agree = openFromAScreen();
        agree.onRequestPermissionsResult(PermissionAgreeActivity.REQUEST_CODE_APP_PERMISSIONS,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Idles the main looper so work posted by the denial handler, such as showing the dialog,
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A refusal does not finish the screen at once; it stays open while the explanation is
        // shown.
        assertFalse(agree.isFinishing());

        // The latest dialog is the explanation shown after the refusal. It is an appcompat
        // AlertDialog, which is what lets the cast and getButton work.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the work posted by the button's click, setting the result and finishing,
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(agree).getResultCode());
        assertTrue(agree.isFinishing());
    }
}
