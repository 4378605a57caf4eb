package com.dorrafen.image;

import java.io.File;

/**
 * Told the file of a photo taken with the camera.
 */
public interface ImageCaptureCallback {
    void onImageCaptured(File file);
}
