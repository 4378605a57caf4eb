package com.dorrafen.photo;

/**
 * Told the URL of an uploaded photo.
 */
public interface UploadListener {
    void onUploaded(String url);
}
