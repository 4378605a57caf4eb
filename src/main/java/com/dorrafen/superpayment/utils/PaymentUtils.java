package com.dorrafen.superpayment.utils;

import android.content.Context;

import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.model.PaymentType;
import com.dorrafen.superpayment.model.UserInfo;

/**
 * Pays trades with the balance (type 2) or a bound card (type 3).
 */
public final class PaymentUtils {

    private PaymentUtils() {
    }

    /**
     * mac proves the pay password (OtpHelper payload, fingerprint token, or PasswordEncryptor
     * text with an SMS verifyCode for large amounts); deviceInfo is the client IP or device id.
     */
    public static void pay(Context context, String tradeNos, UserInfo userInfo, PaymentType paymentType,
                           String verifyCode, String mac, String deviceInfo, PaymentStatusListener listener) {
        String pactNo = paymentType.getType() == 3 && paymentType.getBindCard() != null
                ? paymentType.getBindCard().getPactNo() : null;
        GatewayCall.send("fastPay", PaymentResult.class, new PaymentResultCallback(context, listener),
                "tradeNos", tradeNos, "userId", userInfo.getUserId(),
                "payType", paymentType.getType() == 2 ? "BALANCE" : "CARD", "pactNo", pactNo,
                "verifyCode", verifyCode, "mac", mac, "deviceInfo", deviceInfo);
    }
}
