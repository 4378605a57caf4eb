package com.dorrafen.paysettings;

import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.RegisterAndSign;

/**
 * The new card was accepted for retrieving the password: the new password is set next, with the
 * returned token and an SMS code sent to the given phone.
 */
class BindCardCallback extends ResultHandler<RegisterAndSign> {
    final NewBankCardFragment fragment;
    final String mobileNo;

    BindCardCallback(NewBankCardFragment fragment, Context context, String mobileNo) {
        super(context);
        this.fragment = fragment;
        this.mobileNo = mobileNo;
    }

    @Override
    public void onSuccess(RegisterAndSign result) {
        super.onSuccess(result);
        fragment.forwardTo(SetPayPwdFragment.newInstance(mobileNo, result.getPactNo(), fragment.targetClass));
    }
}
