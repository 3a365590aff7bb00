/*
 * Copies the login saved in the old encrypted store into the new one, then empties the old store.
 * The constructor opens the old store with a fixed key built from SecurityValue and SecurityPad
 * through XORCipher. It opens the new store with the bytes of the app's first signing certificate,
 * and if no certificate can be read the new store stays null and every later step does nothing.
 * migrate reads the old fields into a UserData, writes them to the new store with a version tag,
 * and only then clears the old file.
 */
package com.pridalio.android.paycoid.migrator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.pridalio.android.paycoid.migrator.data.UserData;
import com.pridalio.android.paycoid.migrator.log.Logger;
import com.pridalio.android.paycoid.migrator.preference.PaycoIdPreference;
import com.pridalio.android.paycoid.migrator.preference.PaycoLoginPreference;
import com.pridalio.android.paycoid.migrator.security.SecurityPad;
import com.pridalio.android.paycoid.migrator.security.SecurityValue;
import com.pridalio.android.paycoid.migrator.security.XORCipher;

/**
 * Moves a stored PAYCO login from the "com.pridalio.android.paycoid" preference file into
 * "com.pridalio.android.paycologin". Each file is encrypted with a different key.
 */
public class PaycoIdMigrator {

    private static final String TAG = "PaycoIdMigrator";

    /**
     * Written as the version value of the new store on every migration.
     */
    private static final String LATEST_PAYCO_LOGIN_VERSION = "1.5.8";

    /**
     * Stays null only when the signing certificate could not be read, and each method that uses it
     * checks for that first.
     */
    @Nullable
    private PaycoLoginPreference mPaycoLoginPreference;
    @NonNull
    private final PaycoIdPreference mPaycoIdPreference;

    public PaycoIdMigrator(@NonNull Context context) {
        byte[] key = XORCipher.xor(SecurityValue.VALUE, SecurityPad.PAD);
        mPaycoIdPreference = new PaycoIdPreference(context, key);

        Signature signature = getApplicationSignature(context);
        if (signature == null) {
            Logger.e(TAG, "Failed to get application signature.");
            return;
        }
        mPaycoLoginPreference = new PaycoLoginPreference(context, signature.toByteArray());
    }

    @Nullable
    private Signature[] getSignatures(@NonNull Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        // On API 28 and later the signer comes from signingInfo. Earlier releases read
        // PackageInfo.signatures, which the GET_SIGNATURES flag fills.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            return packageInfo.signingInfo.getApkContentsSigners();
        } else {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        }
    }

    @Nullable
    @VisibleForTesting
    public Signature getApplicationSignature(@NonNull Context context) {
        try {
            Signature[] signatures = getSignatures(context);
            // The first signer becomes the key for the new store, so data written there reads back
            // only while the app has that same first signer.
            return signatures == null ? null : signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    @Nullable
    @VisibleForTesting
    public UserData getPaycoIdPreference() {
        String id = mPaycoIdPreference.getId();
        String accessToken = mPaycoIdPreference.getAccessToken();
        String extraInfo = mPaycoIdPreference.getExtraInfo();

        // A login needs both an id and an access token. Extra info may be missing and is carried
        // as null.
        if (id != null && accessToken != null) {
            return new UserData(id, accessToken, extraInfo);
        }

        return null;
    }

    public boolean isExistPaycoLoginPreferenceData() {
        if (mPaycoLoginPreference == null) {
            return false;
        }

        String id = mPaycoLoginPreference.getId();
        String accessToken = mPaycoLoginPreference.getAccessToken();

        // Either field alone counts as existing data, so a new store that holds only a token still
        // stops migration.
        return id != null || accessToken != null;
    }

    public void migrate() {
        // Returns early when the new store already has data. After one successful run the new
        // store is filled and the old one cleared, so later calls stop here.
        if (mPaycoLoginPreference == null || isExistPaycoLoginPreferenceData()) {
            return;
        }

        UserData userData = getPaycoIdPreference();
        if (userData == null) {
            return;
        }

        setPaycoLoginPreference(userData);

        // Cleared only after all four values have been passed to the new store, so the old login
        // is not dropped before it has a copy.
        mPaycoIdPreference.clear();
    }

    @VisibleForTesting
    public void setPaycoLoginPreference(@NonNull UserData userData) {
        if (mPaycoLoginPreference == null) {
            return;
        }

        // Each setter saves its own edit. Example: an old store with id and token but no
        // extra_info gives UserData(id, token, null), and the null extra info removes that key, so
        // the new store ends with only id, access_token and version.
        mPaycoLoginPreference.setId(userData.getId());
        mPaycoLoginPreference.setAccessToken(userData.getAccessToken());
        mPaycoLoginPreference.setExtraInfo(userData.getExtraInfo());
        mPaycoLoginPreference.setVersion(LATEST_PAYCO_LOGIN_VERSION);
    }
}
