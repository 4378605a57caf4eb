/*
 * Opens an account by sending the gateway service openAccount with the user's identity, card, ID
 * image and contact fields. GatewayCall signs the form, adds service and partnerId, and reads a
 * success answer into OpenAccountResult for the listener; other answers reach it as an ApiError.
 */
package com.dorrafen.request;

import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.OpenAccountResult;

public final class RealNameCertifyRequest {

    private RealNameCertifyRequest() {
    }

    public static void submit(String address, String cardNo, String cardType, String cardNoJson,
            String idCardFront, String certNo, String idCardBack, String driverState, String schoolNum,
            String schoolYear, String certValidTime, String mobileNo, String profession, String realName,
            String userId, ResultListener<OpenAccountResult> listener) {
        // Arguments go as name/value pairs that GatewayCall reads two at a time, so a dropped name
        // would shift every later pair.
        GatewayCall.send("openAccount", OpenAccountResult.class, listener, "address", address,
                "cardNo", cardNo, "cardType", cardType, "cardNoJson", cardNoJson, "idCardFront", idCardFront,
                "certNo", certNo, "idCardBack", idCardBack, "driverState", driverState, "schoolNum", schoolNum,
                "schoolYear", schoolYear, "certValidTime", certValidTime, "mobileNo", mobileNo,
                "profession", profession, "realName", realName, "userId", userId);
    }
}
