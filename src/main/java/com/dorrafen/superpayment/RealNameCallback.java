/*
 * On success, asks SuperPaymentPlugin.checkRealNameStatus and opens the real-name screen for a
 * result only when that call returns true. A failure with status 100 shows a certify-status dialog
 * when the cached user type is "INNER". For any other user type, the error message goes to
 * checkRealNameStatus instead.
 */
package com.dorrafen.superpayment;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.ui.activities.realname.RealNameActivity;

final class RealNameCallback implements ResponseCallback<Void> {

    final Activity activity;

    final int requestCode;

    RealNameCallback(final Activity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(final ApiError t) {
        if (SuperPaymentPlugin.exited) return;

        // A null error or one with any other status is ignored, so the caller sees no dialog and
        // no result.
        if (t != null && t.getStatus() == 100) {
            if ("INNER".equals(CacheManager.getInstance().get("userType"))) {
                SuperPaymentPlugin.showCertifyStatusDialog(activity, t.getErrorMessage(), SuperPaymentPlugin.CERTIFY_STATUS_CHECK);
            }
            else {
                SuperPaymentPlugin.checkRealNameStatus(activity, t.getErrorMessage());
            }
        }

    }

    @Override
    public void onSuccess(final Void t) {
        if (SuperPaymentPlugin.exited) return;

        final boolean ret = SuperPaymentPlugin.checkRealNameStatus(activity, null);
        if (ret) {// 跳转到实名认证界面
            final Intent intent = new Intent(activity, RealNameActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
