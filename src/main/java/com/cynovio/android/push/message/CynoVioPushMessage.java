package com.cynovio.android.push.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message as it arrived: its title and body, and every other data entry as its extras
 * (e.g. "click_action", the link the app opens on a tap).
 */
public final class CynoVioPushMessage {
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";

    private final Map<String, String> data;

    public CynoVioPushMessage(@NonNull Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    @Nullable
    public String getTitle() {
        return data.get(KEY_TITLE);
    }

    @Nullable
    public String getBody() {
        return data.get(KEY_BODY);
    }

    @NonNull
    public Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>(data);
        extras.remove(KEY_TITLE);
        extras.remove(KEY_BODY);
        return extras;
    }

    /**
     * Every entry, title and body included, as the message arrived.
     */
    @NonNull
    public Map<String, String> getData() {
        return new HashMap<>(data);
    }

    @NonNull
    @Override
    public String toString() {
        return "CynoVioPushMessage" + data;
    }
}
