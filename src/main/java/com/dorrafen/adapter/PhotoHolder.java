/*
 * Holds one photo grid cell's image view together with the adapter that built it.
 */
package com.dorrafen.adapter;

import android.widget.ImageView;

/**
 * Cell view of PhotoGridAdapter.
 */
class PhotoHolder {
    final PhotoGridAdapter adapter;
    ImageView imageView;

    PhotoHolder(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }
}
