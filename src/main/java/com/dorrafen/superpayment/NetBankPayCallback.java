/*
 * On success, checks that the cached partner config's pay channel string contains "netBank" and
 * then opens the payment screen for a result under the caller's request code. A missing config or
 * an unsupported channel is returned to the caller as RESULT_OK, with an intent from
 * TradeStatusUtil describing the case. Failures go to the plugin's shared query-result handling.
 */
package com.dorrafen.superpayment;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.utils.ActivityResultUtil;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

final class NetBankPayCallback implements ResponseCallback<Void> {

    final Activity activity;

    final int requestCode;

    NetBankPayCallback(final Activity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(final ApiError t) {
        SuperPaymentPlugin.handleQueryResult(t, activity, requestCode);
    }

    @Override
    public void onSuccess(final Void t) {
        // The config comes from an earlier step that cached it under "partnerConfig". When it is
        // absent, the invalid partner data result is dispatched and no screen opens.
        final QueryPartnerConfig partnerConfig = (QueryPartnerConfig) CacheManager.getInstance()
                .get(
                "partnerConfig");
        if (partnerConfig == null) {
            final Intent intent = TradeStatusUtil.getQueryPartnerInvalidData();
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        final String payChannel = partnerConfig.getPayChannel();
        if (!payChannel.contains("netBank")) {
            final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        // The exited flag is checked only after the config checks. A missing or unsupported config
        // is therefore still reported after exit, but the payment screen is not started.
        if (SuperPaymentPlugin.exited) return;

        // 跳转支付界面
        final Intent intent = new Intent(activity, PaymentActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
