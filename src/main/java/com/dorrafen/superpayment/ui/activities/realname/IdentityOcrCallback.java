/*
 * Receives the ID card OCR response: on success the decrypted fields are shown, and on error the
 * progress dialog is closed, the form is blanked and the server message is toasted.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.IdentityOcrResult;
import com.dorrafen.superpayment.utils.ProgressDialogUtil;
import com.dorrafen.superpayment.utils.ToastUtils;

class IdentityOcrCallback extends ResultHandler<IdentityOcrResult> {
    final RealNameUploadFragment fragment;

    IdentityOcrCallback(RealNameUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiError error) {
        if (fragment.context != null) {
            ProgressDialogUtil.dismissProgress(fragment.context);
        }
        // resetForm re-shows the info area with empty fields and reloads the user info.
        fragment.resetForm();
        ToastUtils.show(fragment.getContext(), error.getErrorMessage());
    }

    @Override
    public void onSuccess(IdentityOcrResult result) {
        // On success the progress dialog stays up until the user-info reload started by
        // fillOcrResult finishes.
        fragment.fillOcrResult(result);
    }
}
