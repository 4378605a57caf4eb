package com.dorrafen.otp;

import com.dorrafen.crypto.CryptoUtils;
import com.dorrafen.superpayment.AppConfig;

/**
 * The mac of a password payment: AES of "password|tradeNos|epochSeconds" with the partner's
 * encrypt key (first 16 characters), so the gateway can refuse an old one.
 */
public final class OtpHelper {

    private OtpHelper() {
    }

    public static String buildOtpPayload(String password, String tradeNos) throws Exception {
        return CryptoUtils.encrypt(AppConfig.getInstance().getEncryptKey().substring(0, 16),
                password + "|" + tradeNos + "|" + System.currentTimeMillis() / 1000);
    }
}
