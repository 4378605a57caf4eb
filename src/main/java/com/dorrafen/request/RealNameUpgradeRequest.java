/*
 * Sends the gateway service promoteAccount with accountLevel and the user's card, ID image and
 * validity fields. GatewayCall signs the form and gives the listener either a PromoteAccountResult
 * or an ApiError.
 */
package com.dorrafen.request;

import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.PromoteAccountResult;

public final class RealNameUpgradeRequest {

    private RealNameUpgradeRequest() {
    }

    public static void submit(String cardNo, String cardType, String cardNoJson, String idCardBack,
            String idCardFront, String driverState, String schoolNum, String schoolYear,
            String certValidTime, String mobileNo, String userId, String accountLevel,
            ResultListener<PromoteAccountResult> listener) {
        // Unlike openAccount, this sends no address, certNo, realName or profession.
        GatewayCall.send("promoteAccount", PromoteAccountResult.class, listener, "cardNo", cardNo,
                "cardType", cardType, "cardNoJson", cardNoJson, "idCardBack", idCardBack,
                "idCardFront", idCardFront, "driverState", driverState, "schoolNum", schoolNum,
                "schoolYear", schoolYear, "certValidTime", certValidTime, "mobileNo", mobileNo,
                "userId", userId, "accountLevel", accountLevel);
    }
}
