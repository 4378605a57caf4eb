package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.ApplyWithdraw;

/**
 * Withdrawing balance to a bound card, step one: the answer's token is confirmed with the pay password.
 */
public final class ApplyWithdrawApi {

    private ApplyWithdrawApi() {
    }

    public static void apply(String amount, String pactNo, String userId,
            ResultListener<ApplyWithdraw> listener) {
        GatewayCall.send("applyWithdraw", ApplyWithdraw.class, listener, "amount", amount, "pactNo", pactNo,
                "userId", userId);
    }
}
