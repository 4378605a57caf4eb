/*
 * Second withdrawal step: sends confirmWithdraw with the pay password and the token from
 * ApplyWithdrawApi's answer, and reports a ConfirmWithdraw to the listener.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.ConfirmWithdraw;

public final class ConfirmWithdrawApi {

    private ConfirmWithdrawApi() {
    }

    public static void confirm(String payPassword, String token, ResultListener<ConfirmWithdraw> listener) {
        GatewayCall.send("confirmWithdraw", ConfirmWithdraw.class, listener, "payPassword", payPassword,
                "token", token);
    }
}
