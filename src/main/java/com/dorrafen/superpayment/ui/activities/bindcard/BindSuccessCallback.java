/*
 * Handles the user info query started after a card is bound. On success it caches the new UserInfo
 * under "user_info", shows the bind-success toast and starts a background thread running
 * DelayedRealNameJump, which waits before moving to the real-name screen. On failure the error
 * message goes to showAlert.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.utils.ToastUtils;

class BindSuccessCallback implements ResultListener<UserInfo> {
    final BindCardConfirmAndSetFragment host;


    BindSuccessCallback(BindCardConfirmAndSetFragment host) {
        this.host = host;
    }

    @Override public void onError(ApiError apiError) {
        host.showAlert(apiError.getMessage());
    }

    @Override public void onSuccess(UserInfo userInfo) {

        CacheManager.getInstance().put("user_info", userInfo);
        //跳转到强制实名认证界面
        final DelayedRealNameJump delayedRealNameJump = new DelayedRealNameJump(this);
        ToastUtils.showToast(host.context, host.getStringRes(R.string.sp_toast_bandcardsuccess));
        new Thread(delayedRealNameJump).start();
    }
}
