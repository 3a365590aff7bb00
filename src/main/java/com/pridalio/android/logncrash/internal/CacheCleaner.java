package com.pridalio.android.logncrash.internal;

import java.util.Iterator;

/**
 * Runs on ExpiringCache's daemon thread. Every period it drops the entries that were not read or
 * written for longer than the cache's timeout.
 */
final class CacheCleaner implements Runnable {

    private final ExpiringCache cache;
    private final long periodMillis;

    CacheCleaner(ExpiringCache cache, long periodMillis) {
        this.cache = cache;
        this.periodMillis = periodMillis;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(periodMillis);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.currentTimeMillis();
            synchronized (cache._cache) {
                Iterator iterator = cache._cache.values().iterator();
                while (iterator.hasNext()) {
                    CacheEntry entry = (CacheEntry) iterator.next();
                    if (now - entry.lastAccessTime > cache.timeoutMillis) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
