/*
 * Handles the response to resending the verification code for a CaptchaFragment. On success it
 * shows a toast and restarts the fragment's countdown timer. On error it lets the base
 * ResultHandler handle the error first, then passes the message of any error
 * AmountCalculator.isValid rejects to the fragment's listener.
 */
package com.dorrafen.captcha;

import android.content.Context;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.ReceivingResendMsgResult;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ToastUtils;

class ResendCallback extends ResultHandler<ReceivingResendMsgResult> {
    final CaptchaFragment captchaFragment;

    ResendCallback(CaptchaFragment captchaFragment, Context context) {
        super(context);
        this.captchaFragment = captchaFragment;
    }

    @Override
    public void onError(ApiError error) {
        // The base handler always runs first; errors that are not valid
        // also go to the listener.
        super.onError(error);
        if (!AmountCalculator.isValid(error)) {
            // The fragment's listener has to be set through setListener before an error arrives
            // here.
            captchaFragment.listener.showError(error.getMessage());
        }
    }

    @Override
    public void onSuccess(ReceivingResendMsgResult receivingResendMsgResult) {
        super.onSuccess(receivingResendMsgResult);
        ToastUtils.show(captchaFragment.getContext(), captchaFragment.getStringRes(R.string.sp_toast_sendverifycodesuccess));
        // Restarting the countdown disables the send button again for the full period.
        captchaFragment.timer.start();
    }
}
