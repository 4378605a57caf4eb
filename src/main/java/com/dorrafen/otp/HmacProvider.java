/*
 * Turns a Base32 secret into an HMAC-SHA256 MacFunction wrapped in JcaMacFunction.
 */
package com.dorrafen.otp;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacProvider {
    public static final Integer ZERO = 0;

    /**
     * A malformed secret, a missing algorithm or a rejected key yields null rather than an
     * exception, so callers must handle a null result.
     */
    static MacFunction createMac(String secret) {
        try {
            byte[] keyBytes = decodeSecret(secret);
            Mac mac = Mac.getInstance("HMACSHA256");
            mac.init(new SecretKeySpec(keyBytes, ""));
            return new JcaMacFunction(mac);
        } catch (DecodeException | NoSuchAlgorithmException | InvalidKeyException e) {
            return null;
        }
    }

    /**
     * 对Base32格式的密钥进行解码
     *
     * @param secret 密钥
     * @return 解码后的密钥字节
     * @throws DecodeException 当密钥不符合Base32格式时, 该异常会被抛出
     */
    private static byte[] decodeSecret(String secret) throws DecodeException {
        return Base32.decode(secret);
    }
}
