/*
 * Handles the URL returned once the back-side image has uploaded: the URL is stored on the
 * fragment, then OCR is requested outside update mode, while in update mode the fragment submits
 * once both sides are flagged as uploaded.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.text.TextUtils;

import com.dorrafen.photo.UploadListener;

class IdCardBackUploadListener implements UploadListener {
    final RealNameUploadFragment fragment;

    IdCardBackUploadListener(RealNameUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onUploaded(String url) {
        fragment.backImageUrl = url;
        if (!RealNameUploadFragment.updateMode) {
            fragment.recognizeIdentity();
        } else {
            fragment.backUploaded = true;//反面图片是否上传
            // The front-side listener runs the same check, so whichever of the two uploads
            // finishes last passes it and calls submit.
            if (!TextUtils.isEmpty(fragment.backImageUrl) && !TextUtils.isEmpty(fragment.frontImageUrl)
                    && fragment.frontUploaded && fragment.backUploaded) {
                fragment.submit();
            }
        }
    }
}
