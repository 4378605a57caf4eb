/*
 * Sends setMicroPay with the password-free limit, the on/off status, the pay password and the user
 * id, and parses the answer as VerifyPayPwdResult. The limit travels as a string, for example
 * "100", exactly as passed.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

public final class PaySettingsApi {

    private PaySettingsApi() {
    }

    /**
     * Password-free payments on ("1") or off ("0") up to the amount.
     */
    public static void setMicroPay(String microMaxAmount, String microPayStatus, String payPassword,
            String userId, ResultListener<VerifyPayPwdResult> listener) {
        GatewayCall.send("setMicroPay", VerifyPayPwdResult.class, listener, "microMaxAmount", microMaxAmount,
                "microPayStatus", microPayStatus, "payPassword", payPassword, "userId", userId);
    }
}
