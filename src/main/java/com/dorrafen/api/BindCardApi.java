/*
 * Makes the card under the given agreement number the user's default by sending setDefaultCard;
 * the answer reaches the listener as SetDefaultCardResult.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.SetDefaultCardResult;

public final class BindCardApi {

    private BindCardApi() {
    }

    public static void setDefaultCard(String pactNo, String userId,
            ResultListener<SetDefaultCardResult> listener) {
        GatewayCall.send("setDefaultCard", SetDefaultCardResult.class, listener, "pactNo", pactNo,
                "userId", userId);
    }
}
