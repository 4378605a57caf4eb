package com.dorrafen.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorrafen.superpayment.utils.ImageLoader;

/**
 * Puts a photo loaded in the background into the grid cell still tagged with its path; a cell
 * reused for another path in the meantime is left alone.
 */
class PhotoLoadCallback implements ImageLoader.LoadCallback {
    final PhotoGridAdapter adapter;

    PhotoLoadCallback(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(String path, Bitmap bitmap) {
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(path);
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
