package com.pridalio.android.logncrash.internal;

/**
 * When logs may be sent (NetworkUtils.isConnected). ALL: on any network. Otherwise on Wi-Fi only,
 * and ONLY_WIFI_WITHOUT_FILE_SAVE drops what can't be sent instead of saving it to the file.
 */
public enum LogFilter {
    ALL,
    ONLY_WIFI_WITHOUT_FILE_SAVE
}
