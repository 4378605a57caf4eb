/*
 * Handles the URL returned once the front-side image has uploaded, mirroring the back-side
 * listener: store the URL, then request OCR or, in update mode, submit when both sides are done.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.text.TextUtils;

import com.dorrafen.photo.UploadListener;

class IdCardFrontUploadListener implements UploadListener {
    final RealNameUploadFragment fragment;

    IdCardFrontUploadListener(RealNameUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onUploaded(String url) {
        fragment.frontImageUrl = url;
        // recognizeIdentity returns early until both URLs are non-empty, so calling it after each
        // upload sends one request, after the second URL arrives.
        if (!RealNameUploadFragment.updateMode) {
            fragment.recognizeIdentity();
        } else {
            fragment.frontUploaded = true;//正面图片是否上传
            if (!TextUtils.isEmpty(fragment.backImageUrl) && !TextUtils.isEmpty(fragment.frontImageUrl)
                    && fragment.frontUploaded && fragment.backUploaded) {
                fragment.submit();
            }
        }
    }
}
