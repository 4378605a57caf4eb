/*
 * Sets the result of a payment or withdrawal screen. Each Intent built here carries an int under
 * RESULT_CODE and a fixed Chinese message under RESULT_MESSAGE, and getTradeStatus can add
 * RESULT_MESSAGE_EXTRA as a quoted key-value object string. The set and query methods all call
 * setResult with RESULT_OK whatever the outcome, so callers tell outcomes apart by the RESULT_CODE
 * extra. The get methods return the same Intents without setting them.
 */
package com.dorrafen.superpayment.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dorrafen.superpayment.model.SingleTradeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最后通知交易、提现状态
 */
@SuppressWarnings("unused")
public class TradeStatusUtil {

    /**
     * Extra keys under which the code, the message and the optional extras are stored.
     */
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_MESSAGE = "resultMessage";
    public static final String RESULT_MESSAGE_EXTRA = "resultMessageExtra";
    /**
     * Codes by range: 0 and 10 to 12 for payment, 31 to 33 for withdrawal, -100 for a bad order
     * status, and -1 to -20 for failed lookups.
     */
    public static final int TRADE_PAY_CANCELED = 0;
    public static final int TRADE_PAY_SUCCESS = 10;
    public static final int TRADE_PAY_PROCESSING = 11;
    public static final int TRADE_PAY_FAIL = 12;
    public static final int WITHDRAW_PROCESSING = 31;
    public static final int WITHDRAW_FAIL = 32;
    public static final int WITHDRAW_CANCELED = 33;
    public static final int TRADE_STATUS_INVALID = -100;
    public static final int QUERY_PARTNER_INVALID = -1;
    public static final int QUERY_TRADE_INFO_INVALID = -2;
    public static final int QUERY_USER_INFO_INVALID = -3;
    public static final int QUERY_BIND_CARD_INVALID = -4;
    public static final int QUERY_PARTNER_UNSUPPORTED = -5;
    public static final int QUERY_UNION_INVALID = -10;
    public static final int QUERY_WEIXIN_INVALID = -20;

    /**
     * activity must be non-null here, because there is no null check before setResult.
     */
    public static void withrawProcess(Activity activity) {
        setTradeStatus(activity, WITHDRAW_PROCESSING, "提现处理中", null);
    }
    /**
     * list must be non-null. Each WAIT_PAY entry overwrites the same two keys, so only the last
     * one survives: entries (WAIT_PAY, o1), (another status, o2), (WAIT_PAY, o3) give
     * fastPayStatus WAIT_PAY and merchOrderNo o3. With no WAIT_PAY entry the map stays empty and
     * no extra is added. The code sent is WITHDRAW_PROCESSING (31).
     */
    public static void withrawProcesses(Activity activity, List<SingleTradeInfo> list) {
        if(activity==null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        for(int i=0;i<list.size();i++) {
            if("WAIT_PAY".equals(list.get(i).getFastPayStatus())) {
                map.put("fastPayStatus",list.get(i).getFastPayStatus());
                map.put("merchOrderNo",list.get(i).getMerchOrderNo());
            }
        }
        setTradeStatus(activity, WITHDRAW_PROCESSING, "支付处理中", map);
    }
    public static void withdrawFail(Activity activity, String reason) {
        // Returns without setting any result when activity is null.
        if(activity==null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        // getTradeStatus drops a null or empty reason, leaving the Intent without the extra.
        map.put("reason", reason);
        setTradeStatus(activity, WITHDRAW_FAIL, "提现失败", map);
    }
    public static void withdrawCanceled(Activity activity) {
        setTradeStatus(activity, WITHDRAW_CANCELED, "用户取消提现", null);
    }
    public static void tradePayProcessing(Activity activity) {
        setTradeStatus(activity, TRADE_PAY_PROCESSING, "支付处理中", null);
    }

    public static void tradePaySuccess(Activity activity) {
        setTradeStatus(activity, TRADE_PAY_SUCCESS, "支付成功", null);
    }

    /**
     * Works like withdrawFail, but with code 12 and the payment failure message.
     */
    public static void tradePayFail(Activity activity, String reason) {
        if(activity==null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("reason",reason);
        setTradeStatus(activity, TRADE_PAY_FAIL, "支付失败", map);
    }

    public static void tradePayCanceled(Activity activity) {
        setTradeStatus(activity, TRADE_PAY_CANCELED, "用户取消支付", null);
    }

    /**
     * Returns the canceled Intent for callers that set the result themselves.
     */
    public static Intent getTradePayCanceled() {
        return getTradeStatus(TRADE_PAY_CANCELED, "用户取消支付", null);
    }

    public static void tradeStatusInvalid(Activity activity) {
        setTradeStatus(activity, TRADE_STATUS_INVALID, "订单状态异常", null);
    }

    /**
     * Returns the same Intent that tradeStatusInvalid sets, for callers that finish on their own.
     */
    public static Intent getTradeStatusInvalidData() {
        return getTradeStatus(TRADE_STATUS_INVALID, "订单状态异常", null);
    }

    /**
     * Each query method sets the matching get...Data Intent directly; a null activity throws
     * NullPointerException.
     */
    public static void queryPartnerInvalid(Activity activity) {
        activity.setResult(Activity.RESULT_OK, getQueryPartnerInvalidData());
    }

    public static void queryTradeInfoInvalid(Activity activity) {
        activity.setResult(Activity.RESULT_OK, getTradeInfoInvalidData());
    }

    public static void queryUserInfoInvalid(Activity activity) {
        activity.setResult(Activity.RESULT_OK, getUserInfoInvalidData());
    }

    public static void queryBindCardInvalid(Activity activity) {
        activity.setResult(Activity.RESULT_OK, getBindCardInvalidData());
    }

    public static void queryPartnerUnsupported(Activity activity) {
        activity.setResult(Activity.RESULT_OK, getPartnerUnsupportedData());
    }
    public static void queryUnionInvalid(Activity activity) {
        activity.setResult(Activity.RESULT_OK, getUnionInvalidData());
    }
    public static void queryWeixinInvalid(Activity activity) {
        activity.setResult(Activity.RESULT_OK, getWeixinInvalidData());
    }

    /**
     * The code, the message and any non-empty extras go into the Intent.
     */
    private static void setTradeStatus(Activity activity, int resultCode, String resutMessage, Map<String, String> extras) {
        activity.setResult(Activity.RESULT_OK, getTradeStatus(resultCode, resutMessage, extras));
    }
    @NonNull
    private static Intent getTradeStatus(int resultCode, String resutMessage, Map<String, String> extras) {
        Intent withdrawStatus = new Intent();
        withdrawStatus.putExtra(RESULT_CODE, resultCode);
        withdrawStatus.putExtra(RESULT_MESSAGE, resutMessage);
        // Entries with a null or empty key or value are skipped. The rest are joined with ", " in
        // the map's iteration order, each written as "key":"value", so {reason=timeout} gives
        // {"reason":"timeout"}.
        if(extras!=null && extras.size()>0){
            StringBuilder builder=new StringBuilder();
            for(String key:extras.keySet()){
                String value=extras.get(key);
                if(key==null || key.length()==0 || value==null || value.length()==0){
                    continue;
                }
                if(builder.length()!=0){
                    builder.append(", ");
                }
                builder.append('\"').append(key).append('\"');
                builder.append(':');
                builder.append('\"').append(value).append('\"');
            }
            // If every entry was skipped, no extra is put, rather than an empty {}.
            if(builder.length()!=0){
                builder.insert(0,'{');
                builder.append('}');
                withdrawStatus.putExtra(RESULT_MESSAGE_EXTRA, builder.toString());
            }
        }
        return withdrawStatus;
    }

    /**
     * These lookup-failure Intents bypass getTradeStatus and never carry RESULT_MESSAGE_EXTRA.
     */
    @NonNull
    public static Intent getQueryPartnerInvalidData() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_CODE, QUERY_PARTNER_INVALID);
        resultIntent.putExtra(RESULT_MESSAGE, "查询商户信息失败");
        return resultIntent;
    }
    @NonNull
    public static Intent getUnionInvalidData() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_CODE, QUERY_UNION_INVALID);
        resultIntent.putExtra(RESULT_MESSAGE, "查询银联失败");
        return resultIntent;
    }
    @NonNull
    public static Intent getWeixinInvalidData() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_CODE, QUERY_WEIXIN_INVALID);
        resultIntent.putExtra(RESULT_MESSAGE, "查询微信失败");
        return resultIntent;
    }

    @NonNull
    public static Intent getTradeInfoInvalidData() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_CODE, QUERY_TRADE_INFO_INVALID);
        resultIntent.putExtra(RESULT_MESSAGE, "查询交易信息失败");
        return resultIntent;
    }

    @NonNull
    public static Intent getUserInfoInvalidData() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_CODE, QUERY_USER_INFO_INVALID);
        resultIntent.putExtra(RESULT_MESSAGE, "查询用户信息失败");
        return resultIntent;
    }

    @NonNull
    public static Intent getBindCardInvalidData() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_CODE, QUERY_BIND_CARD_INVALID);
        resultIntent.putExtra(RESULT_MESSAGE, "查询用户绑卡失败");
        return resultIntent;
    }

    public static Intent getPartnerUnsupportedData() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_CODE, QUERY_PARTNER_UNSUPPORTED);
        resultIntent.putExtra(RESULT_MESSAGE, "商户渠道不支持该支付模式");
        return resultIntent;
    }
}
