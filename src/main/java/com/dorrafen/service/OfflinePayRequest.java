package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.PaymentResult;

/**
 * Offline (top-up code) payment: the answer's offlinePayParm names the account to transfer to.
 */
public final class OfflinePayRequest {

    private OfflinePayRequest() {
    }

    public static void pay(String bankCode, String cardNo, String pactNo, String payChannel, String payType,
                           String tradeNo, String userId, String remark, ResultListener<PaymentResult> listener) {
        GatewayCall.send("offlinePay", PaymentResult.class, listener, "bankCode", bankCode, "cardNo", cardNo,
                "pactNo", pactNo, "payChannel", payChannel, "payType", payType, "tradeNo", tradeNo,
                "userId", userId, "remark", remark);
    }

    /**
     * As pay, for trades not tied to a user: tradeNos lists every trade of the order.
     */
    public static void submit(String bankCode, String cardNo, String pactNo, String payChannel, String payType,
                              String tradeNo, String tradeNos, String remark, ResultListener<PaymentResult> listener) {
        GatewayCall.send("offlinePay", PaymentResult.class, listener, "bankCode", bankCode, "cardNo", cardNo,
                "pactNo", pactNo, "payChannel", payChannel, "payType", payType, "tradeNo", tradeNo,
                "tradeNos", tradeNos, "remark", remark);
    }
}
