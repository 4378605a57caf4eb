/*
 * Sends confirmPayBySms with the token, the trade numbers and the texted code. PaymentApi.oncePay
 * supplies the token as its answer's pactNo, and the result arrives as ReceivingConfirmPayResult.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.ReceivingConfirmPayResult;

/**
 * Confirms a payment with the SMS code.
 */
public final class SmsVerifyApi {

    private SmsVerifyApi() {
    }

    public static void verify(String token, String tradeNos, String verifyCode,
            ResultListener<ReceivingConfirmPayResult> listener) {
        GatewayCall.send("confirmPayBySms", ReceivingConfirmPayResult.class, listener, "token", token,
                "tradeNos", tradeNos, "verifyCode", verifyCode);
    }
}
