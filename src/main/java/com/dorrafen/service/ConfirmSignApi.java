package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.ConfirmSign;

/**
 * Confirms a card agreement with the SMS code; an encrypted pay password, when given, becomes the
 * pay password of a user who has none.
 */
public final class ConfirmSignApi {

    private ConfirmSignApi() {
    }

    public static void confirm(String pactNo, String tradeAmount, String verifyCode, String payPassword, ResultListener<ConfirmSign> listener) {
        GatewayCall.send("confirmBindCard", ConfirmSign.class, listener, "pactNo", pactNo, "tradeAmount", tradeAmount, "verifyCode", verifyCode, "payPassword", payPassword);
    }
}
