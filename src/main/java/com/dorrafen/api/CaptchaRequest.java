/*
 * Asks the gateway, through sendPayCaptcha, to text the code for the given trade numbers and user,
 * and returns the answer as ReceivingResendMsgResult.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.ReceivingResendMsgResult;

/**
 * Sends the SMS code a large payment needs.
 */
public final class CaptchaRequest {

    private CaptchaRequest() {
    }

    public static void send(String tradeNos, String userId,
            ResultListener<ReceivingResendMsgResult> listener) {
        GatewayCall.send("sendPayCaptcha", ReceivingResendMsgResult.class, listener, "tradeNos", tradeNos,
                "userId", userId);
    }
}
