package com.dorrafen.paysettings;

import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

/**
 * The old password was right: the page for the new one follows, carrying the old one (encrypted).
 */
class VerifyOldPwdCallback extends ResultHandler<VerifyPayPwdResult> {
    final ResetPwdVerifyFragment fragment;
    final String oldPwd;

    VerifyOldPwdCallback(ResetPwdVerifyFragment fragment, Context context, String oldPwd) {
        super(context);
        this.fragment = fragment;
        this.oldPwd = oldPwd;
    }

    @Override
    public void onSuccess(VerifyPayPwdResult result) {
        super.onSuccess(result);
        fragment.pwdInput.setText("");
        fragment.forwardTo(ResetPwdSetFragment.newInstance(oldPwd));
    }
}
