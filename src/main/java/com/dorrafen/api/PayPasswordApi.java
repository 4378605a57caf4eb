/*
 * Checks a pay password by sending verifyPayPassword with the password, user id and user type. It
 * is the same request as VerifyPayPwdApi.request and is answered with a VerifyPayPwdResult.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

public final class PayPasswordApi {

    private PayPasswordApi() {
    }

    public static void verify(String payPassword, String userId, String userType,
            ResultListener<VerifyPayPwdResult> listener) {
        GatewayCall.send("verifyPayPassword", VerifyPayPwdResult.class, listener, "payPassword", payPassword,
                "userId", userId, "userType", userType);
    }
}
