package com.cynovio.android.logger;

/**
 * Version of the log collector API; name() is the path segment of the collector URL ("/v2/log").
 */
public enum ApiVersion {
    v2
}
