package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.BindCardBin;

public final class BindCardQueryApi {

    private BindCardQueryApi() {
    }

    /**
     * The bank and card type of a card number; purpose DEDUCT, VERIFY or WITHDRAW.
     */
    public static void queryCardBin(String cardNo, String purpose, String userId,
            ResultListener<BindCardBin> listener) {
        GatewayCall.send("queryCardBin", BindCardBin.class, listener, "cardNo", cardNo, "purpose", purpose,
                "userId", userId);
    }
}
