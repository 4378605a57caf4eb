/*
 * Implements the image cache used by the task. Each URL maps to a file in the output directory
 * named after the URL's hashCode. Downloads stream straight into that file, and local loads decode
 * it into a Bitmap. isStored only checks that the file exists, so getFromServer removes a partly
 * written file when the copy does not complete. getFromLocal with a view downsamples by a power of
 * two toward the view's measured size, and decodes at full size when the view has no size yet.
 */
package com.dorrafen.superpayment.common.webimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.dorrafen.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DefaultWebImageTool implements IWebImageTool {
    private static final String TAG = "DefaultWebImageTask";
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    private static final int DEFAULT_READ_TIMEOUT = 5000;

    @NonNull
    private File getFile(String url, File outdir) {
        // The decimal string of url.hashCode() becomes the file name, so the same URL always maps
        // to the same file; a negative hash gives a name starting with a minus sign.
        String filename = String.valueOf(url.hashCode());
        return new File(outdir, filename);
    }

    /**
     * Takes the second space-separated token of a status line such as "HTTP/1.1 200 OK", here 200.
     * A null or one-token header gives -1, and a non-numeric token throws NumberFormatException,
     * which the catch in getFromServer logs.
     */
    private int getResultCode(String header) {
        if (header == null) {
            return -1;
        }
        String[] headCodes = header.split(" ");
        if (headCodes.length < 2) {
            return -1;
        }
        return Integer.parseInt(headCodes[1]);
    }

    private int getResultCode(URLConnection urlConnection) {
        if (urlConnection == null) {
            return -1;
        }
        // The header keyed by null is treated as the response status line.
        String header = urlConnection.getHeaderField(null);
        return getResultCode(header);
    }

    @Override
    public Bitmap getFromLocal(String url, File outdir) {
        // Returns null when the file is missing; BitmapFactory.decodeFile also returns null for a
        // file it cannot decode.
        if (!isStored(url, outdir)) {
            return null;
        }
        File file = getFile(url, outdir);
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Override
    public void getFromLocal(String url, File outdir, ImageView imageView) {
        if (url == null || outdir == null || !outdir.exists() || imageView == null) {
            Logger.debug(TAG, "getFromLocal: url is incorrect or outDir is incorrect or imageView is null");
            return;
        }
        int viewWidth = imageView.getMeasuredWidth();
        int viewHeight = imageView.getMeasuredHeight();

        // Measured sizes are 0 before layout, so a zero width or height takes the full-size decode
        // in the else branch.
        if (viewWidth != 0 && viewHeight != 0) {
            File imageFile = getFile(url, outdir);
            // Get the dimensions of the bitmap

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight, without allocating pixels.
            bmOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);


            int photoWidth = bmOptions.outWidth;
            int photoHeight = bmOptions.outHeight;

            int scaleFactor = 1;
            // Determine how much to scale down the image
            if ((photoWidth > viewWidth) || (photoHeight > viewHeight)) {
                int halfWidth = photoWidth / 2;
                int halfHeight = photoHeight / 2;

                while ((halfWidth / scaleFactor) > viewWidth && (halfHeight / scaleFactor) > viewHeight) {
                    scaleFactor *= 2;
                }
            }

            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;

            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }

        } else {
            Bitmap bitmap = getFromLocal(url, outdir);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    public void getFromServer(String url, File outdir) {
        getFromServer(url, url, outdir);
    }

    /**
     * originalUrl names the cache file while url is the address actually requested, so after a
     * redirect the file is still found under the URL the caller asked for.
     */
    public void getFromServer(String originalUrl, String url, File outdir) {
        if (url == null || !url.startsWith("http") || outdir == null) {
            throw new IllegalArgumentException("url not correct or outDir is not exist.");
        }
        try {
            URL u = new URL(url);
            URLConnection urlConnection = u.openConnection();
            urlConnection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            urlConnection.setReadTimeout(DEFAULT_READ_TIMEOUT);

            urlConnection.connect();
            int responseCode = getResultCode(urlConnection);
            switch (responseCode) {
                // Only 301 is followed, by recursing on the Location header. A missing Location
                // makes the recursive call throw, which the outer catch logs. All other codes are
                // logged and write nothing.
                case 301:
                    String location = urlConnection.getHeaderField("Location");
                    getFromServer(originalUrl, location, outdir);
                    break;
                case 200:
                    File file = getFile(originalUrl, outdir);
                    // Opening the stream creates or truncates the cache file before any bytes
                    // arrive. The finally block must therefore delete it when the copy fails, or
                    // isStored would report an incomplete image as cached.
                    OutputStream os = new FileOutputStream(file);
                    InputStream in = null;
                    boolean complete = false;
                    try {
                        final int BUFFER_SIZE = 1024 * 3;
                        in = urlConnection.getInputStream();
                        byte[] buf = new byte[BUFFER_SIZE];

                        int byteRead;
                        while ((byteRead = in.read(buf)) != -1) {
                            os.write(buf, 0, byteRead);
                        }
                        complete = true;
                    } finally {
                        if (!complete) {
                            file.delete();
                        }
                        os.flush();
                        if (in != null) {
                            in.close();
                        }
                        os.close();
                    }
                    break;
                default:
                    Log.e(TAG, "get image:" + url + ", resp code:" + responseCode);
                    break;
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean isStored(String url, File outdir) {
        // Only the presence of the hash-named file is checked, not its content.
        if (url == null || outdir == null || !outdir.exists()) {
            Logger.debug(TAG, "isStored: url is incorrect or outDir is incorrect.");
            return false;
        }
        File file = getFile(url, outdir);
        return file != null && file.exists();
    }

}
