/*
 * Gives typed access to the four login fields of the old store, each read and written through
 * BasePreference so values are encrypted with the key passed in. Getters return null when a key is
 * absent, and passing null to a setter removes that key. PaycoIdMigrator reads id, access token
 * and extra info from here, then clears the whole file.
 */
package com.pridalio.android.paycoid.migrator.preference;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Old login store, kept in the "com.pridalio.android.paycoid" file. Its key names match
 * PaycoLoginPreference, so each field copies across under the same name.
 */
public class PaycoIdPreference extends BasePreference {
    public static final String PREFERENCE_KEY = "com.pridalio.android.paycoid";

    /**
     * These are the key names stored in the file. Renaming one leaves values already saved under
     * the old name out of reach of this class, including the data the migrator reads.
     */
    private static final String ACCESS_TOKEN = "access_token";
    private static final String ID = "id";
    private static final String EXTRA_INFO = "extra_info";
    private static final String VERSION = "version";

    public PaycoIdPreference(@NonNull Context context, @NonNull byte[] signature) {
        super(context, signature);
    }

    @NonNull
    @Override
    public String getPrefName() {
        return PREFERENCE_KEY;
    }

    @Nullable
    public String getAccessToken() {
        return getString(ACCESS_TOKEN, null);
    }

    @Nullable
    public String getId() {
        return getString(ID, null);
    }

    @Nullable
    public String getExtraInfo() {
        return getString(EXTRA_INFO, null);
    }

    @Nullable
    public String getVersion() {
        return getString(VERSION, null);
    }

    public void setAccessToken(String token) {
        put(ACCESS_TOKEN, token);
    }

    public void setExtraInfo(String extraInfo) {
        put(EXTRA_INFO, extraInfo);
    }

    public void setId(String id) {
        put(ID, id);
    }

    public void setVersion(String version) {
        put(VERSION, version);
    }
}
