package com.dorrafen.photo;

/**
 * Told that the shown photo was removed.
 */
public interface PhotoDeleteListener {
    void onDelete(String filePath);
}
