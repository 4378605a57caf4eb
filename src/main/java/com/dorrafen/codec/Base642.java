package com.dorrafen.codec;

import java.util.Base64;

/**
 * Standard Base64 on one line, as FileStore keeps each entry.
 */
public class Base642 {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(char[] data) {
        return Base64.getDecoder().decode(new String(data));
    }
}
