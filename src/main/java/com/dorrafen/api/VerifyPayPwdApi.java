/*
 * Checks a pay password by sending verifyPayPassword with the password, user id and user type;
 * PayPasswordApi.verify sends the identical request. The listener gets a VerifyPayPwdResult.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

public final class VerifyPayPwdApi {

    private VerifyPayPwdApi() {
    }

    public static void request(String payPassword, String userId, String userType,
            ResultListener<VerifyPayPwdResult> listener) {
        GatewayCall.send("verifyPayPassword", VerifyPayPwdResult.class, listener, "payPassword", payPassword,
                "userId", userId, "userType", userType);
    }
}
