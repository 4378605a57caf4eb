/*
 * Downloads one image URL into a cache directory and then shows it in an ImageView. doInBackground
 * checks the tool's cache and fetches from the server only when the file is missing. onFinish,
 * unless the task was cancelled, asks the same tool to decode the cached file into the view. Both
 * steps pass the same url and output directory, so the file written in the first step is the one
 * read in the second.
 */
package com.dorrafen.superpayment.common.webimageview;

import android.app.Application;
import android.os.Environment;
import android.widget.ImageView;

import com.dorrafen.task.BackgroundTask;

import java.io.File;

public class DefaultWebImageTask extends BackgroundTask {

    private File mOutDir;
    private ImageView mImageView;
    private IWebImageTool mWebImageTool;
    private String mUrl;

    /**
     * Chooses the cache directory under external storage and falls back to the app's private files
     * directory when that one is not writable. If the reflective Application lookup throws, the
     * external directory is kept as it is.
     */
    public DefaultWebImageTask(String url, ImageView imageView) {
        if (url == null || !url.startsWith("http") || imageView == null) {
            throw new IllegalArgumentException();
        }
        String path = "Android/data/" + imageView.getContext().getPackageName()+"/webimages/";
        File outdir = new File(Environment.getExternalStorageDirectory(), path);
        if (!outdir.exists()) {
            outdir.mkdirs();
        }
        if (!outdir.canWrite()){
            outdir.delete();
            try {
                // Looks up the current Application through the static
                // ActivityThread.currentApplication method, called by reflection with a null
                // receiver.
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Application application = (Application) activityThread.getMethod(
                        "currentApplication").invoke(null, (Object[]) null);
                outdir = new File(application.getFilesDir(),"/webimages/");
                outdir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        DefaultWebImageTool webImageTool = new DefaultWebImageTool();
        this.mUrl = url;
        this.mOutDir = outdir;
        this.mWebImageTool = webImageTool;
        this.mImageView = imageView;
    }

    /**
     * Unlike the other constructor, this one requires an output directory that already exists and
     * never creates it.
     */
    public DefaultWebImageTask(String url, File outdir, IWebImageTool webImageTool, ImageView imageView) {
        if (url == null || !url.startsWith("http") || outdir == null
                || !outdir.exists() || webImageTool == null || imageView == null) {
            throw new IllegalArgumentException();
        }
        this.mUrl = url;
        this.mOutDir = outdir;
        this.mWebImageTool = webImageTool;
        this.mImageView = imageView;
    }

    @Override
    public void doInBackground() {
        if (getWebImageTool().isStored(getUrl(), getOutDir())) {
            // 缓存了图片
            return;
        }
        // 图片未缓存
        getWebImageTool().getFromServer(getUrl(), getOutDir());
    }


    public ImageView getImageView() {
        return this.mImageView;
    }

    public File getOutDir() {
        return this.mOutDir;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public IWebImageTool getWebImageTool() {
        return this.mWebImageTool;
    }

    /**
     * A cancelled task leaves the view untouched, and any file already downloaded stays in the
     * cache for the next load.
     */
    @Override
    public void onFinish(boolean isCancel) {
        if (isCancel) {
            return;
        }
        getWebImageTool().getFromLocal(getUrl(), getOutDir(), getImageView());
    }


}
