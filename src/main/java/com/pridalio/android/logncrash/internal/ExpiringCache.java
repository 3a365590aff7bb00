/*
 * Stores key-value pairs in a HashMap, and every access locks on that map. Each instance starts a
 * daemon CacheCleaner thread, handing it this cache and the value 500. Reads record the time of
 * access on the entry.
 */
package com.pridalio.android.logncrash.internal;

import java.util.HashMap;

public final class ExpiringCache
{
    long timeoutMillis;
    HashMap _cache;

    // the arguments are ignored; fixed values are used instead
    public ExpiringCache(long ttlMillis, long periodMillis)
    {
        // The timeout is fixed at 10000, so the check below always passes and every instance
        // starts its own thread.
        this.timeoutMillis = 10000L;
        this._cache = new HashMap();
        if (this.timeoutMillis > 0L)
        {
            Thread thread = new Thread(new CacheCleaner(this, 500L));
            // The thread is a daemon, so it never keeps the process alive on its own.
            thread.setDaemon(true);
            thread.start();
        }
    }

    public final Object get(Object key)
    {
        synchronized (this._cache)
        {
            CacheEntry entry = (CacheEntry)this._cache.get(key);
            // A missing key returns null, so a value stored as null looks the same as an absent
            // key.
            if (entry == null) return null;
            // Each successful read refreshes the entry's last access time.
            entry.lastAccessTime = System.currentTimeMillis();
            return entry.value;
        }
    }

    public final void put(Object key, Object value)
    {
        synchronized (this._cache)
        {
            // Putting an existing key replaces its entry with a new CacheEntry wrapping the new
            // value.
            this._cache.put(key, new CacheEntry(this, value));
        }
    }
}
