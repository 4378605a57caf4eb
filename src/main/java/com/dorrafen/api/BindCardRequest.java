/*
 * Sends applyBindCard with the card, holder identity, phone, purpose, user and bank fields; the
 * answer arrives at the listener as RegisterAndSign.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.RegisterAndSign;

/**
 * Applies for a card agreement; the SMS code sent to the phone confirms it (ConfirmSignApi).
 */
public final class BindCardRequest {

    private BindCardRequest() {
    }

    public static void bindCard(String cardNo, String certNo, String certType, String mobileNo,
            String purpose, String realName, String outUserId, String userType, String bankCode,
            ResultListener<RegisterAndSign> listener) {
        // Names and values alternate after the listener, and this call sends the user as outUserId
        // together with a userType.
        GatewayCall.send("applyBindCard", RegisterAndSign.class, listener, "cardNo", cardNo, "certNo", certNo,
                "certType", certType, "mobileNo", mobileNo, "purpose", purpose, "realName", realName,
                "outUserId", outUserId, "userType", userType, "bankCode", bankCode);
    }
}
