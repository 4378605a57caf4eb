package com.dorrafen.photo;

import android.graphics.Bitmap;

/**
 * Told the file and the picture of a photo just taken.
 */
public interface PhotoTakenListener {
    void onPhotoTaken(String filePath, Bitmap bitmap);
}
