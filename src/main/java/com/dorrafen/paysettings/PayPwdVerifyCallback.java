/*
 * Handles a successful change of the password-free limit. The user info is fetched and cached
 * again through MicroPayCallback's reload, and only then does the limit page close, so the page
 * underneath can read the new limit.
 */
package com.dorrafen.paysettings;

import android.app.Activity;
import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

/**
 * The password-free limit was changed: the user info is queried again and the amount page closes.
 */
class PayPwdVerifyCallback extends ResultHandler<VerifyPayPwdResult> {
    final PayPwdInputCallback inputCallback;
    final Context context;
    final UserInfo userInfo;
    final String amount;

    PayPwdVerifyCallback(PayPwdInputCallback inputCallback, Context context, UserInfo userInfo, String amount) {
        super(context);
        this.inputCallback = inputCallback;
        this.context = context;
        this.userInfo = userInfo;
        this.amount = amount;
    }

    @Override
    public void onSuccess(VerifyPayPwdResult result) {
        super.onSuccess(result);
        // The page to close is taken from the input callback that started this request.
        final PayPwdHostFragment owner = inputCallback.owner;
        // The context must be an Activity, or the cast fails before the reload begins.
        MicroPayCallback.reloadUserInfo(userInfo, (Activity) context, new Runnable() {
            @Override
            public void run() {
                // If the page has already left its activity, it isn't popped.
                if (owner.getActivity() != null) {
                    owner.popBack();
                }
            }
        });
    }
}
