/*
 * Handles the reply to a set-pay-password request from SetPayPwdFragment. Success returns to the
 * owner's targetClass screen; failure dismisses the progress dialog and shows the server message
 * in the owner's dialog.
 */
package com.dorrafen.paysettings;

import android.content.Context;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.ConfirmPayPwdResult;
import com.dorrafen.superpayment.utils.ProgressDialogUtil;

class ConfirmPayPwdCallback extends ResultHandler<ConfirmPayPwdResult> {
    final SetPayPwdFragment owner;

    ConfirmPayPwdCallback(SetPayPwdFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override public void onError(ApiError err) {
        // getContext() is null once the fragment is detached, and the dismissal is skipped then.
        // The base onError is not called on this path.
        if (owner.getContext() != null) {
            ProgressDialogUtil.dismissProgress(owner.getContext());
        }
        owner.showMessage(err.getMessage());
    }

    @Override public void onSuccess(ConfirmPayPwdResult info) {
        super.onSuccess(info);

        owner.goBackTo(owner.targetClass);
    }
}
