package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.model.RegisterAndSign;

public final class PaymentApi {

    private PaymentApi() {
    }

    /**
     * Pays the trades with a card and no account; the SMS code sent to the phone confirms it
     * (SmsVerifyApi, with the answer's pactNo as token).
     */
    public static void oncePay(String cardNo, String certNo, String mobileNo, String realName, String tradeNos,
            ResultListener<RegisterAndSign> listener) {
        GatewayCall.send("oncePay", RegisterAndSign.class, listener, "cardNo", cardNo, "certNo", certNo,
                "mobileNo", mobileNo, "realName", realName, "tradeNos", tradeNos);
    }

    /**
     * Pays the trades without a password (within the password-free amount).
     */
    public static void requestPayment(String tradeNos, String userId, ResultListener<PaymentResult> listener) {
        GatewayCall.send("noPasswordPay", PaymentResult.class, listener, "tradeNos", tradeNos, "userId", userId);
    }
}
