/*
 * Sends promoteAccount with the card, ID photo, driver, school, validity, phone, user and
 * target-level fields, and returns a PromoteAccountResult to the listener.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.PromoteAccountResult;

/**
 * Raises the account level, or renews an expired ID, with more verification data.
 */
public final class PromoteAccountApi {

    private PromoteAccountApi() {
    }

    public static void promote(String cardNo, String cardType, String cardNoJson, String idCardBack,
            String idCardFront, String driverState, String schoolNum, String schoolYear,
            String certValidTime, String mobileNo, String userId, String accountLevel,
            ResultListener<PromoteAccountResult> listener) {
        // SubmitVerifyApi.submit sends the same method with the same twelve fields. All of them
        // are Strings, so swapped arguments still compile and go out under the wrong names.
        GatewayCall.send("promoteAccount", PromoteAccountResult.class, listener, "cardNo", cardNo,
                "cardType", cardType, "cardNoJson", cardNoJson, "idCardBack", idCardBack,
                "idCardFront", idCardFront, "driverState", driverState, "schoolNum", schoolNum,
                "schoolYear", schoolYear, "certValidTime", certValidTime, "mobileNo", mobileNo,
                "userId", userId, "accountLevel", accountLevel);
    }
}
