package com.pridalio.android.paycoid.preference;

import com.pridalio.android.paycoid.auth.PaycoIdInstance;
import com.pridalio.android.paycoid.migrator.preference.PaycoIdPreference;
import com.pridalio.android.paycoid.migrator.security.SecurityPad;
import com.pridalio.android.paycoid.migrator.security.SecurityValue;
import com.pridalio.android.paycoid.migrator.security.XORCipher;

/**
 * The stored login of the SDK: the encrypted "com.pridalio.android.paycoid" file the migrator
 * reads (same key, same keys for token, id, extra info and version), plus the login type and the
 * account creation time.
 */
public class UserPreference extends PaycoIdPreference {
    private static final String LOGIN_TYPE = "login_type";
    private static final String ACCOUNT_MANAGER_CREATED = "am_created";

    private UserPreference() {
        super(PaycoIdInstance.getInstance().getAppContext(), XORCipher.xor(SecurityValue.VALUE, SecurityPad.PAD));
    }

    public static UserPreference get() {
        return new UserPreference();
    }

    public String getLoginType() {
        return getString(LOGIN_TYPE, null);
    }

    public void setLoginType(String loginType) {
        put(LOGIN_TYPE, loginType);
    }

    public String getAccountManagerCreated() {
        return getString(ACCOUNT_MANAGER_CREATED, null);
    }

    public void setAccountManagerCreated(String created) {
        put(ACCOUNT_MANAGER_CREATED, created);
    }
}
