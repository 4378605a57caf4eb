/*
 * On success, checks the cached partner config against the requested payType bit flags and
 * userType, then opens SPaymentActivity for a result with PAYMENT_TYPE and TRADE_NO extras. The
 * checks run in order: the config must exist, at least one known channel must be listed, each
 * requested flag must have its channel, and finally the userType rules from AmountCalculator
 * apply. The first failing check dispatches RESULT_OK with the partner-unsupported or invalid-data
 * intent and stops. On failure, the message is only toasted through the application context, and
 * only for status 100.
 */
package com.dorrafen.superpayment;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentActivity;
import com.dorrafen.superpayment.utils.ActivityResultUtil;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.TradeStatusUtil;
import com.dorrafen.superpayment.utils.ToastUtils;

final class SPaymentCallback implements ResponseCallback<Void> {

    final Activity activity;

    final String userType;

    final String tradeNo;

    final int requestCode;

    /**
     * Bit set of requested pay methods, tested below as bits 1, 2, 4 and 0x10. Integer.MAX_VALUE
     * skips the per-bit checks.
     */
    final int payType;

    SPaymentCallback(final Activity activity, final int requestCode, final int payType,
                     final String userType, final String tradeNo) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.payType = payType;
        this.userType = userType;
        this.tradeNo = tradeNo;
    }

    @Override
    public void onFailure(final ApiError t) {
        // A null error, or one with a status other than 100, produces neither a toast nor a result
        // for the caller.
        if (t == null) return;

        final int errCode = t.getStatus();

        if (errCode == 100) {
            final String errMsg = t.getErrorMessage();
            if (errMsg != null)
                ToastUtils.show(SuperPaymentPlugin.getAppContext(), errMsg);
        }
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

        final String payChannel = partnerConfig.getPayChannel();
        // The check passes if any of these six names appears anywhere in payChannel, since
        // contains matches substrings.
        if (!payChannel.contains("deductDebit")
                && !payChannel.contains("deductCredit")
                && !payChannel.contains("balancePay")
                && !payChannel.contains("UNIONPLUGINPAY-UNION")
                && !payChannel.contains("UNIONPLUGINPAY-WEIXIN")
                && !payChannel.contains("offLinePay")) {
            // 不支持任何一种可用的支付渠道
            final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        // 是否支持某种渠道支付
        if (payType != Integer.MAX_VALUE) {
            // Example: payType 0x13 (1, 2 and 0x10) with payChannel "balancePay,offLinePay" passes
            // bit 1 via balancePay. It then fails bit 2 for lack of "UNIONPLUGINPAY-WEIXIN", so
            // the unsupported result is sent before bit 0x10 is looked at.
            if ((payType & 1) > 0
                    && (!payChannel.contains("deductCredit")
                    && !payChannel.contains("deductDebit")
                    && !payChannel.contains("balancePay"))) {
                // 快捷支付
                final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
                ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                        Activity.RESULT_OK, intent);
                return;
            }
            if ((payType & 2) > 0
                    && !payChannel.contains("UNIONPLUGINPAY-WEIXIN")) {
                // 微信支付
                final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
                ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                        Activity.RESULT_OK, intent);
                return;
            }
            if ((payType & 4) > 0
                    && !payChannel.contains("UNIONPLUGINPAY-UNION")) {
                final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
                ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                        Activity.RESULT_OK, intent);
                return;
            }
            if ((payType & 0x10) > 0
                    && !payChannel.contains("offLinePay")) {
                // 线下支付
                final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
                ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                        Activity.RESULT_OK, intent);
                return;
            }
            // 没有 userType 且包含快捷支付时，需要配置允许
            if (userType == null && (payType & 1) > 0
                    && !AmountCalculator.allowsFastPayWithoutExtraInfo(partnerConfig)) {
                // Reached when the fast-pay bit is requested with no userType and AmountCalculator
                // finds that the config does not allow fast pay without extra info.
                final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
                ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                        Activity.RESULT_OK, intent);
                return;
            }

        }
        else if (AmountCalculator.requiresExtraInfo(partnerConfig) && userType == null) {
            // 配置要求 userType 但未提供
            final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
            // Reached only when payType is Integer.MAX_VALUE, so no per-bit checks ran. A null
            // userType with a config that requires extra info is the only rejection here.
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
            return;
        }

        // Checked after all validation, so rejection results are still dispatched after exit, but
        // the payment screen is not opened.
        if (SuperPaymentPlugin.exited) return;

        // 跳转支付界面
        final Intent intent = new Intent(activity, SPaymentActivity.class);
        // payType is forwarded unchanged, Integer.MAX_VALUE included.
        intent.putExtra("PAYMENT_TYPE", payType);
        intent.putExtra("TRADE_NO", tradeNo);
        activity.startActivityForResult(intent, requestCode);
    }
}
