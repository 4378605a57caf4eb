/*
 * Manages one photo slot built in code: a full-size ImageView that opens the camera on tap, and a
 * corner delete icon shown only while a decodable image is set. The camera writes into a new cache
 * file. onActivityResult adopts that file as imagePath, redraws, and tells photoTakenListener.
 * setImagePath and deletePhoto also redraw through showImage, which does nothing until initView
 * has made the views. initView calls showImage again, so a path set earlier is then drawn. upload
 * stands apart from the slot: it sends whatever file it is given and passes the returned URL to
 * uploadListener.
 */
package com.dorrafen.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrafen.api.ImageUploadApi;
import com.dorrafen.fragment.BaseFragment2;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.R;

import java.io.File;

/**
 * One photo slot (an ID card side): a tap takes a photo with the camera, the corner icon removes
 * it, and upload sends the file and reports its URL.
 */
public class PhotoFragment extends BaseFragment2 {

    /**
     * Request code checked in onActivityResult; results for any other code are ignored here.
     */
    private static final int REQUEST_CAPTURE = 192;

    private ImageView imageView;
    private ImageView deleteView;
    /**
     * Absolute path of the shown photo, or null for the empty slot; showImage reads it on every
     * redraw.
     */
    private String imagePath;
    /**
     * Output file handed to the camera, kept because the result Intent is never read;
     * onActivityResult finds the photo only through this field.
     */
    private File captureFile;
    private PhotoTakenListener photoTakenListener;
    private UploadListener uploadListener;
    private PhotoDeleteListener deleteListener;

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    public void setOnPhotoTakenListener(PhotoTakenListener listener) {
        this.photoTakenListener = listener;
    }

    public void setOnUploadListener(UploadListener listener) {
        this.uploadListener = listener;
    }

    public void setOnDeleteListener(PhotoDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Shows the photo at the path (null shows the empty slot).
     */
    public void setImagePath(String path) {
        this.imagePath = path;
        showImage();
    }

    /**
     * Uses only the file passed in, not imagePath. onError is not overridden, so a failure stays
     * with ResultHandler and uploadListener hears nothing.
     */
    public void upload(File file) {
        ImageUploadApi.upload(file, new ResultHandler<String>(getContext()) {
            @Override
            public void onSuccess(String url) {
                super.onSuccess(url);
                if (uploadListener != null) {
                    uploadListener.onUploaded(url);
                }
            }
        });
    }

    @Override
    public void initView() {
        FrameLayout layout = new FrameLayout(getContext());
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> takePhoto());
        layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        deleteView = new ImageView(getContext());
        deleteView.setImageDrawable(getDrawable(R.drawable.sp_ic_cancle));
        deleteView.setOnClickListener(v -> deletePhoto());
        layout.addView(deleteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.TOP));
        rootView = layout;
        // Draws a path that setImagePath stored before the views existed.
        showImage();
    }

    private void showImage() {
        // Before initView the views are null; the path is kept and drawn later.
        if (imageView == null) {
            return;
        }
        // decodeFile gives null for a missing or undecodable file, so such a path shows the
        // default image and hides delete, just as null does, while imagePath keeps the path.
        Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            deleteView.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageDrawable(getDrawable(R.drawable.sp_ic_default_img));
            deleteView.setVisibility(View.GONE);
        }
    }

    final void takePhoto() {
        File dir = getContext().getExternalCacheDir();
        // Falls back to the internal cache when the external cache dir is null; the millisecond
        // timestamp gives each capture its own file name.
        captureFile = new File(dir == null ? getContext().getCacheDir() : dir,
                "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        // The camera starts only if some app handles the capture intent; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    final void deletePhoto() {
        // The old path is kept so the listener learns which file was removed; nothing here deletes
        // the file itself.
        String path = imagePath;
        imagePath = null;
        showImage();
        if (deleteListener != null) {
            deleteListener.onDelete(path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that wrote no file, leaves the current photo unchanged.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && captureFile != null
                && captureFile.exists()) {
            imagePath = captureFile.getAbsolutePath();
            showImage();
            if (photoTakenListener != null) {
                // The file is decoded a second time for the listener, apart from the bitmap
                // showImage set.
                photoTakenListener.onPhotoTaken(imagePath, BitmapFactory.decodeFile(imagePath));
            }
        }
    }
}
