package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.ConfirmSign;

/**
 * Confirms a card agreement with the SMS code.
 */
public final class ConfirmSignApi {

    private ConfirmSignApi() {
    }

    public static void confirm(String pactNo, String tradeAmount, String verifyCode, ResultListener<ConfirmSign> listener) {
        GatewayCall.send("confirmBindCard", ConfirmSign.class, listener, "pactNo", pactNo, "tradeAmount", tradeAmount, "verifyCode", verifyCode);
    }
}
