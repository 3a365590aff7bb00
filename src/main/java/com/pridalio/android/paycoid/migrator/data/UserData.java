/*
 * Mutable holder for one login, where id and access token are expected to be non-null and extra
 * info may be null. PaycoIdMigrator builds one from the old store only when id and token are both
 * present, then copies each field into the new store.
 */
package com.pridalio.android.paycoid.migrator.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UserData {

    @NonNull
    private String accessToken;
    @Nullable
    private String extraInfo;
    @NonNull
    private String id;

    public UserData(@NonNull String id, @NonNull String accessToken, @Nullable String extraInfo) {
        this.accessToken = accessToken;
        this.id = id;
        this.extraInfo = extraInfo;
    }

    @NonNull
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    public String getExtraInfo() {
        return extraInfo;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setAccessToken(@NonNull String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExtraInfo(@NonNull String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }
}
