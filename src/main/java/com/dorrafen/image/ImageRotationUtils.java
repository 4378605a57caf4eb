/*
 * Pairs an EXIF reader with a matrix rotation: getRotationDegree gives 0, 90, 180 or 270, and
 * rotate applies that angle.
 */
package com.dorrafen.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a photo's EXIF orientation in degrees and turns a bitmap upright by it.
 */
final class ImageRotationUtils {

    private ImageRotationUtils() {
    }

    static int getRotationDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, mirrored and transposed orientations, and a missing tag, all count as no
                // rotation; an unreadable file also gives 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    static Bitmap rotate(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            // Returns the same bitmap unchanged; only a real rotation creates a new one.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating a 400x300 bitmap by 90 degrees gives a 300x400 one; filtering is on to smooth
        // the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
