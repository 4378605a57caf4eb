package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

/**
 * Password-free payments on ("1") or off ("0") up to an amount, authorised by the pay password.
 */
public final class NoneVerifyRequest {

    private NoneVerifyRequest() {
    }

    public static void request(String amount, String status, String payPassword, String userId, ResultListener<VerifyPayPwdResult> listener) {
        GatewayCall.send("setMicroPay", VerifyPayPwdResult.class, listener, "microMaxAmount", amount, "microPayStatus", status, "payPassword", payPassword, "userId", userId);
    }
}
