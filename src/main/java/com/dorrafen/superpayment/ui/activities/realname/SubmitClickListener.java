/*
 * Decides what a submit tap does. With both server URLs present, it re-uploads if the info area is
 * hidden, submits directly in update mode, and otherwise validates the form before submitting.
 * Without both URLs it uploads the chosen photos, and in update mode, unless long-term is ticked,
 * it first requires an expiry date.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.text.TextUtils;
import android.view.View;

import com.dorrafen.superpayment.utils.ToastUtils;

class SubmitClickListener implements View.OnClickListener {
    final RealNameUploadFragment fragment;
    SubmitClickListener(RealNameUploadFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(View view) {
        if (fragment.frontImageUrl != null && !TextUtils.isEmpty(fragment.frontImageUrl)
                && fragment.backImageUrl != null && !TextUtils.isEmpty(fragment.backImageUrl)) {
            if (RealNameUploadFragment.infoHidden) {
                fragment.uploadImages();
            } else if (RealNameUploadFragment.updateMode) {
                fragment.submit();
            } else {
                if (fragment.validateInput()) {
                    fragment.submit();
                }
            }
        } else {//要提交，在图片上传完毕前
            if (RealNameUploadFragment.updateMode && !fragment.longTime) {
                String dateTime = fragment.validTimeEdit.getText().toString();
                if (TextUtils.isEmpty(dateTime)) {
                    ToastUtils.show(fragment.getContext(),"请选择身份证时间");
                    return;
                }
            }
            // uploadImages returns silently if either photo is still missing.
            fragment.uploadImages();
        }
    }
}
