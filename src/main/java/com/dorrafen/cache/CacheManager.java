/*
 * Two-level cache kept as a process-wide singleton: init builds it over a "cacheFiles" folder in
 * the app's files directory, and getInstance throws until init has run. Reads try the in-memory
 * map first and fall back to disk, copying disk hits into memory. Writes, removals and clears go
 * to both levels. Every operation is synchronized on the instance, which also guards MemoryCache's
 * unsynchronized map.
 */
package com.dorrafen.cache;

import android.content.Context;

import java.io.File;

public class CacheManager implements Cache {
    private Cache fileCache, memoryCache;
    private static CacheManager instance;

    private CacheManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        File cacheDirectory = new File(context.getFilesDir(), "cacheFiles");
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        fileCache = new FileCache(cacheDirectory);
        memoryCache = new MemoryCache();
    }

    /**
     * A second call returns early, so the directory stays the one derived from the first context.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new CacheManager(context);
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("must init cache manager first.");
        }
        return instance;
    }

    /**
     * Erasure makes the cast unchecked, so a wrong expected type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> T get(String key) {
        try {
            if (memoryCache.contains(key)) {
                return (T) memoryCache.get(key);
            }
            if (fileCache != null && fileCache.contains(key)) {
                Object value = fileCache.get(key);
                memoryCache.put(key, value);
                return (T) value;
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Memory is written first, so if disk serialization throws, the value is already in memory; a
     * null value removes the key from both levels.
     */
    @Override
    public synchronized void put(String key, Object value) {
        memoryCache.put(key, value);
        if (fileCache != null)
            fileCache.put(key, value);
    }

    @Override
    public synchronized boolean clear() {
        memoryCache.clear();
        if (fileCache != null)
            fileCache.clear();
        return true;
    }

    @Override
    public synchronized boolean remove(String key) {
        memoryCache.remove(key);
        if (fileCache != null)
            fileCache.remove(key);
        return true;
    }

    @Override
    public synchronized boolean contains(String key) {
        if (memoryCache.contains(key)) {
            return true;
        }
        return fileCache != null && fileCache.contains(key);
    }
}
