/*
 * Keeps cache entries in a plain HashMap with no locking of its own; it relies on CacheManager's
 * synchronized methods.
 */
package com.dorrafen.cache;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache implements Cache {
    private final Map<String, Object> map = new HashMap<>();

    @Override
    public <T> T get(String key) {
        return (T) map.get(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void put(String key, Object value) {
        // Null values are never stored, so when contains is true, get returns a non-null value.
        if (value == null) {
            remove(key);
            return;
        }
        map.put(key, value);
    }

    @Override
    public boolean clear() {
        map.clear();
        return true;
    }

    @Override
    public boolean remove(String key) {
        if (!contains(key)) {
            return false;
        }
        map.remove(key);
        return true;
    }

    @Override
    public boolean contains(String key) {
        return map.containsKey(key);
    }

}
