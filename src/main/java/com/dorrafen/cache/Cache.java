package com.dorrafen.cache;

/**
 * A key-value store; CacheManager joins a memory and a file level.
 */
public interface Cache {
    <T> T get(String key);

    void put(String key, Object value);

    boolean clear();

    boolean remove(String key);

    boolean contains(String key);
}
