/*
 * On success, confirms the cached partner config lists "UNIONPLUGINPAY-UNION" and reads the
 * forward info string from the cached FastPaySDKPayResult. It then passes that string, with the
 * request code, to SuperPaymentPlugin.startUpmpPayment. A missing config, an unsupported channel
 * or a missing pay result is returned as RESULT_OK with the matching TradeStatusUtil intent.
 * Failures go to the plugin's shared query-result handling.
 */
package com.dorrafen.superpayment;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.utils.ActivityResultUtil;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

final class UnionPayCallback implements ResponseCallback<Void> {

    final Activity activity;

    final int requestCode;

    UnionPayCallback(final Activity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(final ApiError t) {
        SuperPaymentPlugin.handleQueryResult(t, activity, requestCode);
    }

    @Override
    public void onSuccess(final Void t) {
        // The config is checked first, so a missing config is reported as invalid partner data
        // even when the pay result is missing too.
        final QueryPartnerConfig partnerConfig = (QueryPartnerConfig) CacheManager.getInstance()
                .get("partnerConfig");
        if (partnerConfig == null) {
            final Intent intent = TradeStatusUtil.getQueryPartnerInvalidData();
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        if (!partnerConfig.getPayChannel().contains("UNIONPLUGINPAY-UNION")) {
            final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        // 获得银联支付对象
        final FastPaySDKPayResult fastPaySDKPayResult = (FastPaySDKPayResult) CacheManager
                .getInstance().get("FAST_PAY_SDK_PAY_RESULT");
        // A missing cache entry and an entry without forward info both map to the same union
        // invalid-data result.
        if (fastPaySDKPayResult == null || fastPaySDKPayResult.getForwardInfo() == null) {
            final Intent intent = TradeStatusUtil.getUnionInvalidData();
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        final String strTn = fastPaySDKPayResult.getForwardInfo();
        // The exited check follows all validation, so invalid data is still reported after exit,
        // but no payment starts.
        if (SuperPaymentPlugin.exited) return;

        // 开始进行银联支付
        SuperPaymentPlugin.startUpmpPayment(activity, strTn, requestCode);
    }
}
