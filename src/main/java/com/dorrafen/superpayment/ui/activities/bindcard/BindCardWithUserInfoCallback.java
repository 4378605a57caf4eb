/*
 * Handles a successful bind-card request from BindCardWithUserInfoFragment by forwarding to a
 * confirmation screen with the returned pact number.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.RegisterAndSign;
import com.dorrafen.superpayment.utils.AmountCalculator;

class BindCardWithUserInfoCallback extends ResultHandler<RegisterAndSign> {
    final BindCardWithUserInfoFragment fragment;
    final String phoneNum;

    BindCardWithUserInfoCallback(final BindCardWithUserInfoFragment fragment, final Context context, final String phoneNum) {
        super(context);
        this.fragment = fragment;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onSuccess(final RegisterAndSign registerAndSign) {
        super.onSuccess(registerAndSign);
        String pactNo = registerAndSign.getPactNo();
        // Reads the fragment's userInfo at callback time. If isUserInfoValid accepts it, the
        // purpose chosen in the fragment's onCreate goes to the confirm screen. Otherwise the
        // set-up screen gets no real name and no purpose.
        if (AmountCalculator.isUserInfoValid(fragment.userInfo)) {
            fragment.forwardTo(BindCardConfirmFragment.newInstanceWithPurpose(pactNo,
                    phoneNum, fragment.purpose, fragment.targetClass));
        } else {
            fragment.forwardTo(BindCardConfirmAndSetFragment.newInstance(pactNo,
                    phoneNum, fragment.targetClass, null));
        }
    }
}
