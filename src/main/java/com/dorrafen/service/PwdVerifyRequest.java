/*
 * Checks a user's pay password through the gateway method verifyPayPassword, and the listener
 * receives the answer as a VerifyPayPwdResult.
 */
package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

public final class PwdVerifyRequest {

    private PwdVerifyRequest() {
    }

    public static void verify(String payPassword, String userId, String userType, ResultListener<VerifyPayPwdResult> listener) {
        // After the result class and listener, the arguments alternate parameter name and value.
        GatewayCall.send("verifyPayPassword", VerifyPayPwdResult.class, listener, "payPassword", payPassword, "userId", userId, "userType", userType);
    }
}
