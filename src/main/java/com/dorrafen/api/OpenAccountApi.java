/*
 * Sends openAccount with fifteen named real-name fields, from the address and ID photos to the
 * profession and user id, and delivers the OpenAccountResult to the listener.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.OpenAccountResult;

/**
 * Opens the payment account with the real-name data.
 */
public final class OpenAccountApi {

    private OpenAccountApi() {
    }

    public static void open(String address, String cardNo, String cardType, String cardNoJson,
            String idCardFront, String certNo, String idCardBack, String driverState, String schoolNum,
            String schoolYear, String certValidTime, String mobileNo, String profession, String realName,
            String userId, ResultListener<OpenAccountResult> listener) {
        // All fifteen are Strings, so the compiler cannot catch swapped arguments; callers must
        // keep the declared order, for example idCardFront, then certNo, then idCardBack.
        GatewayCall.send("openAccount", OpenAccountResult.class, listener, "address", address,
                "cardNo", cardNo, "cardType", cardType, "cardNoJson", cardNoJson, "idCardFront", idCardFront,
                "certNo", certNo, "idCardBack", idCardBack, "driverState", driverState, "schoolNum", schoolNum,
                "schoolYear", schoolYear, "certValidTime", certValidTime, "mobileNo", mobileNo,
                "profession", profession, "realName", realName, "userId", userId);
    }
}
