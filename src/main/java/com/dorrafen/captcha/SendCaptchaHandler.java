package com.dorrafen.captcha;

import android.content.Context;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.ReceivingResendMsgResult;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * The SMS code was sent: a toast says so and the send button counts down again. A server error
 * goes to the captcha listener when there is one.
 */
class SendCaptchaHandler extends ResultHandler<ReceivingResendMsgResult> {
    final CaptchaFragment fragment;

    SendCaptchaHandler(CaptchaFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiError error) {
        if (error.getCode() == 100 && fragment.listener != null) {
            dismissProgress();
            fragment.listener.showError(error.getMessage());
            return;
        }
        super.onError(error);
    }

    @Override
    public void onSuccess(ReceivingResendMsgResult result) {
        super.onSuccess(result);
        if (fragment.getActivity() == null) {
            return;
        }
        ToastUtils.show(fragment.getContext(), fragment.getStringRes(R.string.sp_toast_sendverifycodesuccess));
        fragment.timer.start();
    }
}
