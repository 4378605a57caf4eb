/*
 * Relays a captured photo of the ID card's front side to the fragment, which records the file path
 * and then re-checks whether the submit button can be restyled.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.graphics.Bitmap;

import com.dorrafen.photo.PhotoTakenListener;

class IdCardFrontCaptureListener implements PhotoTakenListener {
    final RealNameUploadFragment fragment;

    IdCardFrontCaptureListener(RealNameUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPhotoTaken(String filePath, Bitmap bitmap) {
        fragment.setFrontImagePath(filePath);
        fragment.updateSubmitButton();
    }
}
