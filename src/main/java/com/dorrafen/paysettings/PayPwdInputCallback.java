/*
 * Receives the limit entered on PayPwdHostFragment and submits it as the new password-free payment
 * maximum, with the feature status set to "1". The result goes to PayPwdVerifyCallback together
 * with the cached user and the amount.
 */
package com.dorrafen.paysettings;

import com.dorrafen.amount.AmountListener;
import com.dorrafen.api.PaySettingsApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.payment.VerifyPmtPwdNoneFragment;
import com.dorrafen.superpayment.utils.VerifyTimeUtil;

class PayPwdInputCallback implements AmountListener {
    final PayPwdHostFragment owner;

    PayPwdInputCallback(PayPwdHostFragment owner) {
        this.owner = owner;
    }

    /**
     * With no cached pay password, or when VerifyTimeUtil reports no recent verification, the user
     * is forwarded with request code 22 instead of calling the API.
     */
    @Override public void onInputComplete(String amount) {
        String payPassword = (String) CacheManager.getInstance().get("PAY_PASSWORD");
        if (payPassword == null || payPassword.length() == 0) {
            VerifyPmtPwdNoneFragment fragment = VerifyPmtPwdNoneFragment.newInstance(amount, true);
            owner.forwardToForResult(fragment, 22);
            return;
        }

        if (!VerifyTimeUtil.isVerifiedRecently(System.currentTimeMillis())) {
            VerifyPmtPwdNoneFragment fragment = VerifyPmtPwdNoneFragment.newInstance(amount, true);
            owner.forwardToForResult(fragment, 22);
            return;
        }

        // The cached user is read without a null check, so this step expects "user_info" to be
        // present. Both checks above must pass before the API call uses the cached password.
        UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        PaySettingsApi.setMicroPay(amount, "1", payPassword, userInfo.getUserId(),
                new PayPwdVerifyCallback(this, owner.getContext(), userInfo, amount));
    }
}
