package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.RegisterAndSign;

/**
 * Starts resetting a forgotten pay password: the card data identify the user, an SMS code is sent and the answer's pactNo is the token for PwdApi.setPayPassword.
 */
public final class RetrievePayPwdApi {

    private RetrievePayPwdApi() {
    }

    public static void request(String cardNo, String certNo, String mobileNo, String pactNo, String realName,
            String certType, String userId, ResultListener<RegisterAndSign> listener) {
        GatewayCall.send("retrievePayPassword", RegisterAndSign.class, listener, "cardNo", cardNo,
                "certNo", certNo, "mobileNo", mobileNo, "pactNo", pactNo, "realName", realName,
                "certType", certType, "userId", userId);
    }
}
