/*
 * Handles the reply to the password confirmation sent by WithdrawBindCardActivity.confirmWithdraw.
 * Errors dismiss the progress dialog and then either open an error dialog on the same screen or
 * move to WithdrawFailActivity. A success with business status "fail" also goes to
 * WithdrawFailActivity. Any other success caches the withdrawal details and moves to
 * WithdrawProcessActivity.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import android.content.Context;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.ConfirmWithdraw;
import com.dorrafen.superpayment.utils.ProgressDialogUtil;

class ConfirmWithdrawCallback extends ResultHandler<ConfirmWithdraw> {

    final WithdrawBindCardActivity activity;

    ConfirmWithdrawCallback(WithdrawBindCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        ProgressDialogUtil.dismissProgress(activity.getContext());
        if (1 != error.getType() && 3 != error.getType()
                && 2 != error.getType()
                && 100 == error.getType()) {
            error.getMessage();
        }
        // Only the two password codes stay on this screen with a retry or close dialog. Every
        // other code goes to WithdrawFailActivity.
        if ("PASSWORD_VALIDATE_FAIL".equals(error.getErrorCode())
                || "THREE_TIMES_ERROR".equals(error.getErrorCode())) {
            activity.showErrorDialog(error.getErrorCode(), error.getMessage());
        }
        else {
            activity.forwardTo(WithdrawFailActivity.newInstance(error.getMessage()));
        }
    }

    @Override
    public void onSuccess(ConfirmWithdraw response) {
        super.onSuccess(response);
        if (response.getBizStatus().equals("fail")) {
            activity.forwardTo(WithdrawFailActivity.newInstance(response.getResultMessage()));
        }
        else {
            // expectTime must be set before saveWithdrawInfo, which caches it for
            // WithdrawProcessActivity. Forwarding last means every cache entry is written before
            // that screen is created.
            activity.expectTime = response.getExpectTime();
            activity.saveWithdrawInfo(response);
            activity.forwardTo(WithdrawProcessActivity.newInstance());
        }
    }
}
