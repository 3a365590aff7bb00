/*
 * Checks that creating PaycoIdMigratorInitProvider moves a login from PaycoIdPreference into
 * PaycoLoginPreference. It copies the id, access token and extra info, sets version "1.5.8" and
 * clears the old token. If the login store already holds an id, both stores stay as they were.
 * setUp seeds the old store before each test, and each test then creates the provider through
 * Robolectric, so every assertion must come after setupContentProvider.
 */
package com.pridalio.android.paycoid.migrator;

import android.app.Application;

import com.pridalio.android.paycoid.migrator.preference.PaycoLoginPreference;
import com.pridalio.android.paycoid.migrator.preference.PaycoIdPreference;
import com.pridalio.android.paycoid.migrator.security.SecurityPad;
import com.pridalio.android.paycoid.migrator.security.SecurityValue;
import com.pridalio.android.paycoid.migrator.security.XORCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.SignedPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The provider the system creates at process start moves a login stored by the PAYCO ID SDK
 * into the login SDK's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaycoIdMigratorTest {
    private Application app;
    private PaycoLoginPreference paycoLogin;
    private PaycoIdPreference paycoId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The login store is opened with the bytes of SignedPackageManager.SIGNATURE, while the
        // old store below takes the XOR of SecurityValue.VALUE with SecurityPad.PAD; each test
        // reads back through these same two instances.
        paycoLogin = new PaycoLoginPreference(app, SignedPackageManager.SIGNATURE.toByteArray());
        // the login as the PAYCO ID SDK stored it
        paycoId = new PaycoIdPreference(app, XORCipher.xor(SecurityValue.VALUE, SecurityPad.PAD));
        paycoId.setId("paycouser");
        paycoId.setAccessToken("at-stored");
        paycoId.setExtraInfo("{\"a\":\"b\"}");
    }

    @Test
    public void storedPaycoIdLoginMovesAtProcessStart() {
        Robolectric.setupContentProvider(PaycoIdMigratorInitProvider.class);

        assertEquals("paycouser", paycoLogin.getId());
        assertEquals("at-stored", paycoLogin.getAccessToken());
        assertEquals("{\"a\":\"b\"}", paycoLogin.getExtraInfo());
        // setUp writes no version, so this value can only come from the move.
        assertEquals("1.5.8", paycoLogin.getVersion());
        // The move also empties the source token, so the old store no longer holds the login.
        assertNull(paycoId.getAccessToken());
    }

    @Test
    public void loginAlreadyInTheLoginStoreIsKept() {
        // Only an id is present in the login store, with no token, which is enough for the
        // provider to leave everything alone.
        paycoLogin.setId("other");

        Robolectric.setupContentProvider(PaycoIdMigratorInitProvider.class);

        assertEquals("other", paycoLogin.getId());
        // A null token shows nothing was copied over the existing login, and the old token below
        // shows the source was not cleared either.
        assertNull(paycoLogin.getAccessToken());
        assertEquals("at-stored", paycoId.getAccessToken());
    }
}

