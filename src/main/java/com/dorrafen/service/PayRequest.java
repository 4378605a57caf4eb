package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;
import com.dorrafen.superpayment.model.PayBankOrderInfo;

/**
 * Creates a WeChat or UnionPay order for the trades; the answer's forwardInfo goes to that app.
 */
public final class PayRequest {

    private PayRequest() {
    }

    public static void pay(String tradeNo, String userId, PayBankOrderInfo info, ResultListener<FastPaySDKPayResult> listener) {
        GatewayCall.send("bankOrderPay", FastPaySDKPayResult.class, listener, "tradeNo", tradeNo, "userId", userId,
                "payChannel", info.getPayChannel(), "wxAppid", info.getWxAppid(), "deviceType", info.getDeviceType());
    }
}
