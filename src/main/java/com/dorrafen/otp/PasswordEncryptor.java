package com.dorrafen.otp;

import com.dorrafen.crypto.CryptoUtils;
import com.dorrafen.superpayment.AppConfig;

/**
 * The pay password bound to the trades it pays: AES of "password|tradeNos" with the partner's
 * encrypt key (first 16 characters).
 */
public final class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    public static String encrypt(String password, String tradeNos) throws Exception {
        return CryptoUtils.encrypt(AppConfig.getInstance().getEncryptKey().substring(0, 16), password + "|" + tradeNos);
    }
}
