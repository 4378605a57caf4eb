package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;
import com.dorrafen.superpayment.utils.AmountCalculator;

class VerifyPayPwdCallback extends ResultHandler<VerifyPayPwdResult> {
    final PaymentFragment owner;
    final String password;

    VerifyPayPwdCallback(PaymentFragment owner, Context context, String password) {
        super(context);
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void onError(ApiError error) {
        // Only code 100 is shown as a password error on the owner, after showProgress(). All other
        // codes get the base handling.
        if (error.getCode() == 100) {
            showProgress();
            owner.showPasswordError(error.getErrorMessage(), error.getErrorCode());
        } else {
            super.onError(error);
        }
    }

    @Override
    public void onSuccess(VerifyPayPwdResult data) {
        super.onSuccess(data);
        // Totals above the partner's base amount first require a mobile verification code. Smaller
        // totals go straight to payWithPassword.
        if (AmountCalculator.exceedsBaseAmount(
                owner.tradeInfos
                        .getBuyerTotalAmount(),
                owner.partnerConfig)) {
            String tradeNos = PaymentFragment
                    .joinTradeNos(owner.tradeInfos
                            .getSingleTradeInfos());
            String uid = owner.userInfo
                    .getUserId();
            owner.paymentType
                    .getBindCard().getPactNo();
            owner.sendMobileVerifyCode(
                    tradeNos, uid, password, "");
        } else {
            owner.payWithPassword(password);
        }
    }
}
