package com.dorrafen.superpayment.ui.activities.payment;

import android.app.Activity;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.service.UserInfoApi;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;
import com.dorrafen.superpayment.utils.VerifyTimeUtil;

/**
 * The password was right and password-free payment was switched: the password is kept as
 * "PAY_PASSWORD" with the time of this verification, the user info is queried again and the page
 * returns to the one that asked for it.
 */
class NonePwdVerifyCallback extends ResultHandler<VerifyPayPwdResult> {
    final VerifyPmtPwdNoneFragment fragment;
    final Activity activity;
    final UserInfo userInfo;
    final String freeState;
    final String password;

    NonePwdVerifyCallback(VerifyPmtPwdNoneFragment fragment, Activity activity, UserInfo userInfo, String freeState,
            String password) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
        this.userInfo = userInfo;
        this.freeState = freeState;
        this.password = password;
    }

    @Override
    public void onSuccess(VerifyPayPwdResult result) {
        super.onSuccess(result);
        CacheManager.getInstance().put("PAY_PASSWORD", password);
        VerifyTimeUtil.setVerifyTime(System.currentTimeMillis());
        String userType = CacheManager.getInstance().get("userType");
        UserInfoApi.query(userInfo.getUserId(), userType, new ResultHandler<UserInfo>(activity) {
            @Override
            public void onSuccess(UserInfo info) {
                super.onSuccess(info);
                CacheManager.getInstance().put("user_info", info);
                if (fragment.getActivity() != null) {
                    fragment.finishWithResult(Activity.RESULT_OK);
                    fragment.popBack();
                }
            }
        });
    }
}
