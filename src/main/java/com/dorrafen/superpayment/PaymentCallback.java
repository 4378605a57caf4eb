/*
 * Reads the partner config, user info, bind card and trade entries from the shared CacheManager.
 * On success, the pay channel string is checked against the offline flag and userType. The
 * callback then either hands the cached trades to SuperPaymentPlugin.payOfflineTrade with the
 * loading dialog or starts PaymentActivity for a result. Each rejection in onSuccess goes back
 * through ActivityResultUtil as RESULT_OK with a TradeStatusUtil intent, so callers tell outcomes
 * apart by the intent, not the result code.
 */
package com.dorrafen.superpayment;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.loading.LoadingDialog2;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.utils.ActivityResultUtil;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

/**
 * Checks partner channels, then either pays the offline trades directly or opens the
 * payment screen.
 */
final class PaymentCallback implements ResponseCallback<Void> {

    final Activity activity;

    final int requestCode;

    /**
     * When true, onSuccess also requires the "offLinePay" channel and never opens the payment
     * screen.
     */
    final boolean offlinePay;

    /**
     * When non-null, a "balancePay" channel alone is enough to pass the channel check in
     * onSuccess.
     */
    final String userType;

    /**
     * Used only on the offline path, where it is passed to payOfflineTrade.
     */
    final LoadingDialog2 dialog;

    PaymentCallback(final Activity activity, final int requestCode, final boolean offlinePay,
                    final String userType, final LoadingDialog2 dialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.offlinePay = offlinePay;
        this.userType = userType;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(final ApiError t) {
        // When the shared failure handling dispatched no result, a missing user info or bind card
        // cache dispatches its own invalid-data result.
        if (SuperPaymentPlugin.handleQueryResult(t, activity, requestCode)) {
            return;
        }

        Intent intent;
        final UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        if (userInfo == null) {
            intent = TradeStatusUtil.getUserInfoInvalidData();
        }
        else {
            final QueryBindCard bindCardInfo = (QueryBindCard) CacheManager.getInstance().get(
                    "bindCard");
            // With both user info and bind card cached, the failure ends here and the caller gets
            // no result from this callback.
            if (bindCardInfo != null) return;

            intent = TradeStatusUtil.getBindCardInvalidData();
        }

        ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                Activity.RESULT_OK, intent);
    }

    @Override
    public void onSuccess(final Void t) {
        final QueryPartnerConfig partnerConfig = (QueryPartnerConfig) CacheManager.getInstance()
                .get("partnerConfig");
        if (partnerConfig == null) {
            final Intent intent = TradeStatusUtil.getQueryPartnerInvalidData();
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        // 是否支持快捷支付
        final String payChannel = partnerConfig.getPayChannel();

        // 线下支付时必须支持线下支付；并且必须支持快捷支付，或在有 userType 时支持余额支付
        if ((offlinePay && !payChannel.contains("offLinePay")) ||
                (!payChannel.contains("deductCredit")
                        && !payChannel.contains("deductDebit")
                        && !(userType != null && payChannel
                        .contains("balancePay"))
                )) {
            // 快捷支付、余额支付
            final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
            // Reached, for example, when payChannel is "balancePay" and userType is null, or when
            // offlinePay is true and the string lacks "offLinePay". A string like
            // "deductDebit,offLinePay" passes both checks.
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        if (SuperPaymentPlugin.exited) return;

        // Offline payments skip the payment screen and use the cached trade_infos together with
        // the loading dialog.
        if (offlinePay) {
            // Whatever is cached under "trade_infos", null included, is passed straight on, with
            // null as the third argument.
            final MultipleTradeMergeQueryResult mergeQueryResult = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");
            SuperPaymentPlugin.payOfflineTrade(activity, mergeQueryResult, null, requestCode, dialog);
        }
        else {
            // 跳转支付界面
            final Intent intent = new Intent(activity, PaymentActivity.class);
            // The payment screen reports back under the same request code used for the rejection
            // results above.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
