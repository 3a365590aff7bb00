package com.pridalio.android.paycologin.crypto;

import com.pridalio.android.paycologin.auth.PaycoLoginInstance;
import com.pridalio.android.paycologin.preference.UserPreference;

/**
 * Password of PaycoLoginCrypto: the key the stored login is encrypted with (migrator
 * CryptoKeyUtils of the app signing certificate).
 */
public class CryptoKeyUtils {

    public String getKey() {
        return new com.pridalio.android.paycoid.migrator.security.CryptoKeyUtils()
                .getEncryptKey(UserPreference.getSignature(PaycoLoginInstance.getInstance().getAppContext()));
    }
}
