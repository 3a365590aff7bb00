package com.pridalio.android.logncrash.internal;

/**
 * A value of ExpiringCache with the time it was last put or read.
 */
final class CacheEntry {

    long lastAccessTime;
    Object value;

    CacheEntry(ExpiringCache cache, Object value) {
        this.value = value;
        this.lastAccessTime = System.currentTimeMillis();
    }
}
