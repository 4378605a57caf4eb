/*
 * Disk level of the cache: each call delegates to FileStore under one fixed directory. Checked
 * failures are rethrown as RuntimeException with the same message and cause, so callers handle no
 * checked exceptions.
 */
package com.dorrafen.cache;

import java.io.File;

public class FileCache implements Cache {
    private File cacheDirectory;

    /**
     * 初始化文件缓存
     *
     * @param cacheDirectory 缓存目录
     */
    public FileCache(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    @Override
    public <T> T get(String key) {
        try {
            return (T) FileStore.read(cacheDirectory, key);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * A null value deletes any stored file for the key instead of writing, matching MemoryCache,
     * so both levels treat null as removal.
     */
    @Override
    public void put(String key, Object value) {
        try {
            if (value == null) {
                remove(key);
                return;
            }
            FileStore.write(cacheDirectory, key, value);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public boolean clear() {
        try {
            return FileStore.clearDirectory(cacheDirectory);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public boolean remove(String key) {
        try {
            return FileStore.delete(cacheDirectory, key);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * No wrapping is needed here because the existence check throws no checked exception.
     */
    @Override
    public boolean contains(String key) {
        return FileStore.exists(cacheDirectory, key);
    }

}
