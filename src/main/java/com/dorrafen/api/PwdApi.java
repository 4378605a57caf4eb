/*
 * Sets a new pay password through setPayPassword, sending it with the token and SMS code from an
 * earlier step such as RetrievePayPwdApi; the listener receives a ConfirmPayPwdResult.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.ConfirmPayPwdResult;

public final class PwdApi {

    private PwdApi() {
    }

    public static void setPayPassword(String payPassword, String token, String verifyCode,
            ResultListener<ConfirmPayPwdResult> listener) {
        GatewayCall.send("setPayPassword", ConfirmPayPwdResult.class, listener, "payPassword", payPassword,
                "token", token, "verifyCode", verifyCode);
    }
}
