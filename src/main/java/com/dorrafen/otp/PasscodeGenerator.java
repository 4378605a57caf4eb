/*
 * Produces HOTP-style numeric codes. The counter is encoded as 8 big-endian bytes, optionally
 * followed by message bytes, and passed through the MacFunction. The result is then dynamically
 * truncated to a decimal code of the configured length.
 */
package com.dorrafen.otp;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class PasscodeGenerator {
    private static final int[] POWERS_OF_TEN = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    private final MacFunction mac;
    private final int codeLength;

    public PasscodeGenerator(MacFunction mac, int passcodeLength) {
        if (passcodeLength >= 0 && passcodeLength <= 9) {
            this.mac = mac;
            this.codeLength = passcodeLength;
        } else {
            throw new IllegalArgumentException("PassCodeLength must be between 1 and 9 digits.");
        }
    }

    /**
     * Reads 4 big-endian bytes starting at offset; if fewer bytes remain, it throws
     * IllegalStateException.
     */
    private int readTruncated(byte[] hash, int offset) {
        DataInput bytes = new DataInputStream(new ByteArrayInputStream(hash, offset, hash.length - offset));

        try {
            return bytes.readInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String padCode(int code) {
        String result;
        // Prepends zeros until the code has codeLength digits, e.g. 1234567 with length 8 becomes
        // 01234567.
        for (result = Integer.toString(code); result.length() < this.codeLength; result = "0" + result) {
            ;
        }

        return result;
    }

    public String generate(long counter) {
        return hotp(ByteBuffer.allocate(8).putLong(counter).array());
    }

    public String generateWithMessage(long counter, byte[] message) {
        if (message == null) return generate(counter);
        return hotp(ByteBuffer.allocate(8 + message.length).putLong(counter).put(message, 0, message.length).array());
    }

    /**
     * The low 4 bits of the last MAC byte pick an offset from 0 to 15, and the sign bit is masked
     * off. A truncated value of 2147483647 with length 6 gives 2147483647 % 1000000 = 483647.
     */
    public String hotp(byte[] counter) {
        byte[] code = this.mac.compute(counter);
        int offset = code[code.length - 1] & 15;
        int binary = this.readTruncated(code, offset) & Integer.MAX_VALUE;
        int otp = binary % POWERS_OF_TEN[this.codeLength];
        return this.padCode(otp);
    }
}
