/*
 * On success, reads the cached user info and, from its account status and validity-update status
 * codes, either shows a blocking dialog through DialogUtil or opens the withdraw screen for a
 * result. A status-100 failure shows the user query failure dialog for error code
 * "USER_QUERY_FAIL", and a toast for any other code. This callback dispatches no result itself;
 * only the withdraw screen is started with the request code.
 */
package com.dorrafen.superpayment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.withdraw.WithdrawActivity;
import com.dorrafen.superpayment.utils.DialogUtil;
import com.dorrafen.superpayment.utils.ToastUtils;

final class WithdrawCallback implements ResponseCallback<Void> {

    final Activity activity;

    final int requestCode;

    WithdrawCallback(final Activity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(final ApiError t) {
        if (t == null) return;

        if (SuperPaymentPlugin.exited) return;

        // Only status 100 is shown to the user; other statuses end without any dialog or toast.
        if (t.getStatus() == 100) {
            if (t.getErrorCode().equals("USER_QUERY_FAIL")) {
                DialogUtil.showUserQueryFailDialog(activity);
            }
            else {
                ToastUtils.show(activity, t.getErrorMessage());
            }
        }
    }

    @Override
    public void onSuccess(final Void t) {
        if (SuperPaymentPlugin.exited) return;

        final UserInfo userInfos = (UserInfo) CacheManager.getInstance().get("user_info");
        // Cached user info without a user ID is treated the same as missing user info.
        if (userInfos == null || TextUtils.isEmpty(userInfos.getUserId())) {
            DialogUtil.showUserQueryFailDialog(activity);
            return;
        }
        // The status pairs are checked top to bottom and the first match wins. For example, "4"
        // with "UU" shows the updating dialog, while "4" with any other update code, or a status
        // not listed such as "1", opens the withdraw screen.
        final String ACCOUNTSTATUS = userInfos.getAccountStatus();
        final String UPDATEVALIDITYSTATUS = userInfos.getUpdateValidityStatus();
        // 根据账户状态和有效期更新状态判断是否可以提现
        if (ACCOUNTSTATUS.equals("0")) {
            DialogUtil.showAccountInitialDialog(activity);
        }
        else if (ACCOUNTSTATUS.equals("2")) {
            DialogUtil.showAccountFrozenDialog(activity);
        }
        else if (ACCOUNTSTATUS.equals("3")) {
            DialogUtil.showAccountClosedDialog(activity, userInfos.getFailReason());
        }
        else if (ACCOUNTSTATUS.equals("4") && UPDATEVALIDITYSTATUS.equals("UN")) {
            DialogUtil.showValidityNotReadyDialog(activity);
        }
        else if (ACCOUNTSTATUS.equals("4") && UPDATEVALIDITYSTATUS.equals("UU")) {
            DialogUtil.showValidityUpdatingDialog(activity);
        }
        else if (ACCOUNTSTATUS.equals("4") && UPDATEVALIDITYSTATUS.equals("UR")) {
            DialogUtil.showValidityUpdateFailedDialog(activity, userInfos.getFailReason());
        }
        else {
            final Intent intent = new Intent(activity, WithdrawActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
