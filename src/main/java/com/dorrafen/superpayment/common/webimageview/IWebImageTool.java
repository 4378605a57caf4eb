package com.dorrafen.superpayment.common.webimageview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * Image store for WebImageView: files kept under a folder by URL, fetched from the server when
 * missing.
 */
public interface IWebImageTool {
    Bitmap getFromLocal(String url, File outdir);

    void getFromLocal(String url, File outdir, ImageView imageView);

    void getFromServer(String url, File outdir);

    boolean isStored(String url, File outdir);
}
