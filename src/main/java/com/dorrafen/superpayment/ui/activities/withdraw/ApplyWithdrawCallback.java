/*
 * Handles the reply to the withdrawal application. On failure it shows the server message as a
 * toast. On success it hands the token and fee back to WithdrawBindCardActivity and chooses the
 * next dialog.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.ApplyWithdraw;
import com.dorrafen.superpayment.utils.ToastUtils;

class ApplyWithdrawCallback extends ResultHandler<ApplyWithdraw> {

    final WithdrawBindCardActivity activity;

    ApplyWithdrawCallback(WithdrawBindCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        ToastUtils.showToast(activity.getContext(), error.getMessage());
    }

    @Override
    public void onSuccess(ApplyWithdraw response) {
        super.onSuccess(response);
        // The token is kept on the activity for confirmWithdraw and is also cached under
        // WITHDRAW_TOKEN.
        activity.token = response.getToken();
        CacheManager.getInstance().put("WITHDRAW_TOKEN", activity.token);
        activity.charge = response.getCharge();
        // A fee at or above the entered amount blocks the flow. Amount 5 with charge "5.00" opens
        // the fee dialog, while amount 100 with charge "2.00" opens the password dialog. amount is
        // set by checkAmount before the request is sent.
        if (Double.parseDouble(activity.charge) >= activity.amount) {
            activity.showFeeDialog(activity.charge);
        }
        else {
            activity.showPasswordDialog(activity.charge);
        }

    }
}
