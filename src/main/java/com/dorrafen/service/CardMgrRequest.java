/*
 * Sends the gateway service unbindCard for the agreement pactNo and the user, along with the pay
 * password. The answer is read into SetDefaultCardResult for the listener.
 */
package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.SetDefaultCardResult;

/**
 * Removes a bound card; the encrypted pay password authorises it.
 */
public final class CardMgrRequest {

    private CardMgrRequest() {
    }

    public static void request(String pactNo, String payPassword, String userId, ResultListener<SetDefaultCardResult> listener) {
        GatewayCall.send("unbindCard", SetDefaultCardResult.class, listener, "pactNo", pactNo, "payPassword", payPassword, "userId", userId);
    }
}
