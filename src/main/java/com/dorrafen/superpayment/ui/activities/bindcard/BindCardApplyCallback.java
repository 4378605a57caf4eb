/*
 * Handles a successful bind-card request from BindCardApplyFragment. It reads the returned pact
 * number and forwards to one of two confirmation screens. The choice depends on whether the user
 * info captured at submit time passes isUserInfoValid.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.RegisterAndSign;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.utils.AmountCalculator;

class BindCardApplyCallback extends ResultHandler<RegisterAndSign> {
    final BindCardApplyFragment fragment;
    final UserInfo userInfo;
    final String phoneNum;

    BindCardApplyCallback(final BindCardApplyFragment fragment, final Context context, final UserInfo userInfo, final String phoneNum) {
        super(context);
        this.fragment = fragment;
        this.userInfo = userInfo;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onSuccess(final RegisterAndSign registerAndSign) {
        super.onSuccess(registerAndSign);
        String pactNo = registerAndSign.getPactNo();
        // userInfo is null when the fragment found no cached user at submit time, and
        // isUserInfoValid makes the choice with whatever was captured.
        if (AmountCalculator.isUserInfoValid(userInfo)) {
            fragment.forwardTo(BindCardConfirmFragment.newInstance(pactNo, phoneNum,
                    fragment.targetClass));
        } else {
            // Only this branch passes the fragment's realName, which comes from its arguments, so
            // the set-up screen receives the name the caller supplied.
            fragment.forwardTo(BindCardConfirmAndSetFragment.newInstance(pactNo, phoneNum,
                    fragment.targetClass, fragment.realName));
        }
    }
}
