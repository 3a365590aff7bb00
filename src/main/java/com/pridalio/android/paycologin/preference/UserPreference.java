package com.pridalio.android.paycologin.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.pridalio.android.paycoid.migrator.preference.PaycoLoginPreference;
import com.pridalio.android.paycologin.log.Logger;

/**
 * The stored login: the "com.pridalio.android.paycologin" file that PaycoIdMigrator moves an
 * older login into, encrypted with the app signing certificate.
 */
public class UserPreference extends PaycoLoginPreference {

    private static final String TAG = UserPreference.class.getSimpleName();

    private static UserPreference instance;

    private UserPreference(Context context, byte[] signature) {
        super(context, signature);
    }

    public static void init(Context context) {
        instance = new UserPreference(context, getSignature(context));
    }

    public static UserPreference get() {
        return instance;
    }

    /**
     * The app's first signer, as PaycoIdMigrator takes it. A host that reports no signer (a test
     * host) gives an empty key.
     */
    public static byte[] getSignature(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = packageInfo.signingInfo == null ? null : packageInfo.signingInfo.getApkContentsSigners();
            } else {
                signatures = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures != null && signatures.length > 0) {
                return signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
        return new byte[0];
    }
}
