/*
 * Turns gallery picks and camera captures into local image files and hands them to callbacks. For
 * a pick (request 191), the returned Uri is resolved to a File through its "file" or "content"
 * scheme. When compress is set, that file is shrunk into a new file from createImageFile before
 * fileCallback gets it. For a capture (request 192), the photo at the static lastImagePath, which
 * createImageFile sets, is compressed in place and passed to resultCallback. The static path is
 * shared by every instance, so each createImageFile call replaces it.
 */
package com.dorrafen.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片拾取对象
 */
public class ImagePicker {
    /**
     * 最近一次拍照的图片
     */
    private static String lastImagePath;
    private Fragment fragment;
    /**
     * Receives the file for a camera result; fileCallback receives the file for a gallery result.
     */
    private ImageCaptureCallback resultCallback;
    private ImagePickCallback fileCallback;
    private Context context;

    /**
     * 是否压缩图片
     */
    private boolean compress = true;

    /**
     * Defaults compress to true, so picked and captured images are shrunk unless the other
     * constructor says otherwise.
     */
    public ImagePicker(Fragment fragment, ImageCaptureCallback resultCallback, ImagePickCallback fileCallback, Context context) {
        this(fragment, resultCallback, fileCallback, true, context);
    }

    public ImagePicker(Fragment fragment, ImageCaptureCallback resultCallback, ImagePickCallback fileCallback,
                       boolean compress, Context context) {
        this.fragment = fragment;
        this.resultCallback = resultCallback;
        this.fileCallback = fileCallback;
        this.compress = compress;
        this.context = context;
    }

    /**
     * 创建拍照保存的文件
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        File dir = getPictureDirectory(context);
        // Without a usable directory no file is created and the caller gets null.
        if (dir == null) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile inserts a random part between the prefix and ".jpg", so two calls within
        // the same second still get distinct files.
        File image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                dir /* directory */
        );

        lastImagePath = image.getAbsolutePath();
        return image;
    }


    /**
     * 获取照片所在目录
     */
    private File getPictureDirectory(Context context) {
        // Returns null when external storage is not mounted. Otherwise it prefers the public
        // Pictures directory and falls back to a folder under the external storage root when that
        // is missing or not writable.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
            File dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);// 获取系统图库目录
            if (dir == null || !dir.exists() || !dir.canWrite()) {// 检查是否有写权限
                dir = new File(Environment.getExternalStorageDirectory(),
                        "data/data/" + context.getPackageName() + "images");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            return dir;
        }
        return null;
    }

    private File getFileFromContentUri(Uri uri) {
        // Reads the MediaStore DATA column of the first row. Returns null for other schemes, a
        // null cursor, an empty result or a null path.
        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // The projection contains the columns we want to return in our
            // query.

            Cursor cursor = context.getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            String imagePath = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imagePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }

            if (imagePath != null) {
                return new File(imagePath);
            }
        }
        return null;
    }

    private File getFileFromFileUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // The path is decoded, then looked up in MediaStore by an exact DATA match passed as a
            // selection argument.
            String file_path = uri.getEncodedPath();

            if (file_path != null) {
                file_path = Uri.decode(file_path);

                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");

                Cursor cur = cr.query(
                        Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{Images.ImageColumns._ID,
                                Images.ImageColumns.DATA},
                        buff.toString(), new String[]{file_path}, null);
                int index = 0;

                // If several rows match, the last one wins. With no match, or no cursor, the
                // decoded path is kept.
                if (cur != null) {
                    try {
                        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                            // set _id value
                            index = cur.getInt(cur.getColumnIndex(Images.ImageColumns._ID));
                            // set image filepath
                            file_path = cur.getString(cur.getColumnIndex(Images.ImageColumns.DATA));
                        }
                    } finally {
                        cur.close();
                    }
                }
                if (index == 0) {
                    // do nothing

                } else {
                    Uri u = Uri.parse("content://media/external/images/media/"
                            + index);
                    System.out.println("temp uri is :" + u);
                }
            }

            // A matching row may replace the path with a null DATA value, hence the check.
            if (file_path != null) {
                return new File(file_path);
            }
        }
        return null;
    }

    /**
     * 从uri获取文件
     */
    public File getFileFromUri(Uri uri) {
        // Only "file" and "content" schemes are handled; any other scheme gives null.
        if ("file".equals(uri.getScheme())) {
            return getFileFromFileUri(uri);
        } else if ("content".equals(uri.getScheme())) {
            return getFileFromContentUri(uri);
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 191 is a gallery pick that carries a Uri in data. Request 192 is a camera
        // capture whose file is read from lastImagePath rather than from data.
        if (requestCode == 191 && resultCode == Activity.RESULT_OK
                && data != null) {
            try {
                Uri uri = data.getData();
                File file = getFileFromUri(uri);
                if (file != null) {
                    // 图片保存在本地磁盘
                    File imageFile = createImageFile();
                    if (compress) {
                        // The original stays untouched; the shrunk copy, scaled toward 800 by 400
                        // and re-encoded toward 100 KB, replaces file for the callback.
                        ImageCompressor.compressImage(file, imageFile, 800, 400);
                        file = imageFile;
                    }

                    // call on image result
                    if (fileCallback != null) {
                        fileCallback.onImagePicked(file);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 192
                && resultCode == Activity.RESULT_OK && lastImagePath != null) {
            if (compress) {
                // The captured photo is overwritten in place by its compressed version before the
                // callback sees it.
                ImageCompressor.compressImage(new File(lastImagePath), 800,
                        400);
            }
            // call on image result
            if (resultCallback != null) {
                resultCallback.onImageCaptured(new File(lastImagePath));
            }
        }
    }

}
