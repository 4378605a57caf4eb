package com.dorrafen.image;

import java.io.File;

/**
 * Told the file of an image picked from the gallery.
 */
public interface ImagePickCallback {
    void onImagePicked(File file);
}
