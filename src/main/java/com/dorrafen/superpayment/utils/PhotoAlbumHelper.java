/*
 * Lists the file paths of the images in the device's media store, most recently modified first.
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorrafen.superpayment.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos on the device, newest first.
 */
final class PhotoAlbumHelper {

    private PhotoAlbumHelper() {
    }

    static List<PhotoItem> loadPhotos(Context context) {
        List<PhotoItem> photos = new ArrayList<PhotoItem>();
        // Only the DATA column, the file path, is asked for, so column 0 is the path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list, not an error.
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                photos.add(new PhotoItem(cursor.getString(0)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return photos;
    }
}
