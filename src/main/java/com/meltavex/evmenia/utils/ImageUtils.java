package com.meltavex.evmenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meltavex.evmenia.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.image.ImageOptions;

/**
 * xUtils image options used across the app, and bitmap work whose results are posted to a Handler.
 */
public class ImageUtils {

    /**
     * what of the message compressSaveToBitmap posts (HomeFragment.COMPRESS_NUMBER).
     */
    private static final int COMPRESS_NUMBER = 2000;
    /**
     * what of the message saveBitmap posts.
     */
    private static final int SAVE_BITMAP = 2;
    /**
     * WeChat refuses share thumbnails above 32 KB.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Centre-cropped, icon_default while loading and on failure.
     */
    public static ImageOptions defaultOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.icon_default)
                .setFailureDrawableId(R.mipmap.icon_default)
                .build();
    }

    public static ImageOptions defaultImageOptions() {
        return defaultOptions();
    }

    /**
     * Whole picture inside the view.
     */
    public static ImageOptions InsideOption() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.icon_default)
                .setFailureDrawableId(R.mipmap.icon_default)
                .build();
    }

    /**
     * Picture stretched to the view.
     */
    public static ImageOptions InsideOptionFitXY() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.icon_default)
                .setFailureDrawableId(R.mipmap.icon_default)
                .build();
    }

    /**
     * Round head picture.
     */
    public static ImageOptions defaulHeadOptions() {
        return new ImageOptions.Builder()
                .setCircular(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.icon_default)
                .setFailureDrawableId(R.mipmap.icon_default)
                .build();
    }

    /**
     * Round head picture of a group member, loaded as a drawable.
     */
    public static ImageOptions defaultGroupOptions() {
        return new ImageOptions.Builder()
                .setCircular(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
    }

    /**
     * Writes the bitmap as a JPEG file in the app's (external) cache and posts what=2 with "type"
     * and "localurl" (the file's path).
     */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final int type, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    LogUtil.e("saveBitmap", String.valueOf(e));
                    return;
                }
                Message msg = handler.obtainMessage(SAVE_BITMAP);
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("localurl", file.getAbsolutePath());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Scales the bitmap down until its JPEG is at most 32 KB and posts what=2000 with "type" and
     * "bitmapData" (the smaller bitmap).
     */
    public static void compressSaveToBitmap(final Bitmap bitmap, final int type, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap small = bitmap;
                while (jpegSize(small, 90) > THUMB_MAX_BYTES && small.getWidth() > 1 && small.getHeight() > 1) {
                    small = Bitmap.createScaledBitmap(small, small.getWidth() / 2, small.getHeight() / 2, true);
                }
                Message msg = handler.obtainMessage(COMPRESS_NUMBER);
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putParcelable("bitmapData", small);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static int jpegSize(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.size();
    }

    /**
     * JPEG bytes of the bitmap at the given quality, posted as what with "urlData".
     */
    public static void bitmap2Bytes(final Bitmap bitmap, final int quality, final int what, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                Message msg = handler.obtainMessage(what);
                Bundle bundle = new Bundle();
                bundle.putByteArray("urlData", out.toByteArray());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Loads the picture at url and posts what with its "width" and "height" in pixels.
     */
    public static void getWidAndHei(Context context, String url, final Handler handler, final int what) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Message msg = handler.obtainMessage(what);
                Bundle bundle = new Bundle();
                bundle.putInt("width", resource.getWidth());
                bundle.putInt("height", resource.getHeight());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * PNG bytes of the bitmap (for WeChat share thumbnails); recycles it when asked.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
