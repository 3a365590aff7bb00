package com.pridalio.android.paycoid.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridalio.android.paycoid.auth.PaycoIdInstance;

/**
 * Whether the configured service is a third party, as the server last said.
 */
public class ServiceProviderPreference {
    private static final String PREF_NAME = "com.pridalio.android.paycoid.serviceprovider";
    private static final String THIRD_PARTY = "third_party";

    private final SharedPreferences preferences;

    private ServiceProviderPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static ServiceProviderPreference get() {
        return new ServiceProviderPreference(PaycoIdInstance.getInstance().getAppContext());
    }

    /**
     * Null while the server has not been asked yet.
     */
    public Boolean isThirdParty() {
        return preferences.contains(THIRD_PARTY) ? preferences.getBoolean(THIRD_PARTY, false) : null;
    }

    public void setThirdParty(boolean thirdParty) {
        preferences.edit().putBoolean(THIRD_PARTY, thirdParty).apply();
    }
}
