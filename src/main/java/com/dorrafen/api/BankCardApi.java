/*
 * Sends bindBankCard with the card, identity, phone, bank, occupation and user fields, and the
 * answer reaches the listener as RegisterAndSign.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.RegisterAndSign;

/**
 * Binds a new card to verify the user when the pay password is forgotten.
 */
public final class BankCardApi {

    private BankCardApi() {
    }

    public static void bindBankCard(String cardNo, String certNo, String mobileNo, String bankCode,
            String realName, String occupation, String userId, ResultListener<RegisterAndSign> listener) {
        // Each value follows its parameter name, so an argument placed out of order goes out under
        // the wrong name.
        GatewayCall.send("bindBankCard", RegisterAndSign.class, listener, "cardNo", cardNo, "certNo", certNo,
                "mobileNo", mobileNo, "bankCode", bankCode, "realName", realName, "occupation", occupation,
                "userId", userId);
    }
}
