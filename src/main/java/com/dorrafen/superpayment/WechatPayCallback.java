/*
 * On success, checks that the cached partner config offers "UNIONPLUGINPAY-WEIXIN" and parses the
 * cached FastPaySDKPayResult forward info as JSON. Its request fields go to
 * SuperPaymentPlugin.startWechatPayment with the request code. A missing config and an unsupported
 * channel return their own TradeStatusUtil results. Any exception raised in the try block is
 * caught and turned into the WeChat invalid-data result. Failures go to the shared query-result
 * handling.
 */
package com.dorrafen.superpayment;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.log.Logger;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.utils.ActivityResultUtil;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

import org.json.JSONObject;

final class WechatPayCallback implements ResponseCallback<Void> {

    final Activity activity;

    final int requestCode;

    WechatPayCallback(final Activity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(final ApiError t) {
        SuperPaymentPlugin.handleQueryResult(t, activity, requestCode);
    }

    @Override
    public void onSuccess(final Void t) {
        // The try also covers the config checks, so an exception thrown there, such as from a null
        // pay channel string, ends in the WeChat invalid-data result too.
        try {
            final QueryPartnerConfig partnerConfig = (QueryPartnerConfig) CacheManager.getInstance()
                    .get("partnerConfig");
            if (partnerConfig == null) {
                final Intent intent = TradeStatusUtil.getQueryPartnerInvalidData();
                ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                        Activity.RESULT_OK, intent);
                return;
            }

            if (!partnerConfig.getPayChannel().contains("UNIONPLUGINPAY-WEIXIN")) {
                // 微信支付
                final Intent intent = TradeStatusUtil.getPartnerUnsupportedData();
                ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                        Activity.RESULT_OK, intent);
                return;
            }

            // 获得快捷支付对象
            final FastPaySDKPayResult fastPaySDKPayResult = (FastPaySDKPayResult) CacheManager
                    .getInstance().get(
                            "FAST_PAY_SDK_PAY_RESULT");
            if (fastPaySDKPayResult == null || fastPaySDKPayResult.getForwardInfo() == null) {
                // Thrown rather than dispatched directly, so the catch block sends the WeChat
                // invalid-data result. The message text only reaches the debug log.
                throw new IllegalStateException(
                        "fastPaySDKPayResult could not be null.");
            }

            // JSONObject throws JSONException when the forward info is not a JSON object, and the
            // catch block handles that as well.
            final JSONObject json = new JSONObject(fastPaySDKPayResult.getForwardInfo());
            // optString with a null fallback returns null for an absent key, which the null check
            // below relies on.
            final String appId = json.optString("req_appid", null);
            final String partnerId = json.optString("req_partnerid",
                    null);
            final String prepayId = json.optString("req_prepayid",
                    null);
            final String packageStr = json.optString("req_package",
                    null);
            final String nonceStr = json.optString("req_noncestr",
                    null);
            final String timeStamp = json
                    .optString("req_timestamp", null);
            final String sign = json.optString("req_sign", null);
            // The only field allowed to be null; it is passed on as is.
            final String settleNo = json.optString("settle_no",
                    null);

            // settleNo 可以不给
            if (appId == null || partnerId == null || prepayId == null || packageStr == null
                    || nonceStr == null || timeStamp == null || sign == null) {
                throw new IllegalStateException(
                        "appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign cound not be null");
            }

            // Checked after parsing, so malformed data still produces the error result after exit,
            // but no payment starts.
            if (SuperPaymentPlugin.exited) return;

            // 启动微信支付
            SuperPaymentPlugin.startWechatPayment(activity, appId, partnerId, prepayId,
                    packageStr, nonceStr, timeStamp, sign, settleNo, requestCode);

        }
        catch (final Exception e) {
            // Logged under the "SuperPaymentPlugin" tag with the exception attached, before the
            // single error result is dispatched.
            Logger.debug("SuperPaymentPlugin", "onSuccess: " + e.getMessage(), e);
            // 数据缺失、JSON 无法解析或启动失败时返回微信支付异常结果
            final Intent intent = TradeStatusUtil.getWeixinInvalidData();
            ActivityResultUtil.dispatchActivityResult(activity, requestCode,
                    Activity.RESULT_OK, intent);
        }
    }
}
