/*
 * Decodes Base32 text into bytes through one shared instance over the standard alphabet. The
 * constructor derives the bits per character and a lookup from each character to its index.
 */
package com.dorrafen.otp;

import java.util.HashMap;
import java.util.Locale;

public class Base32 {
    private static final Base32 DEFAULT = new Base32("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");

    private String alphabet;
    private char[] chars;
    private int mask;
    private int bitsPerChar;
    private HashMap<Character, Integer> indexMap;

    /**
     * With 32 characters, numberOfTrailingZeros gives 5 bits per character and the mask is 31.
     */
    protected Base32(String alphabet) {
        this.alphabet = alphabet;
        this.chars = this.alphabet.toCharArray();
        this.mask = chars.length - 1;
        this.bitsPerChar = Integer.numberOfTrailingZeros(chars.length);
        this.indexMap = new HashMap<Character, Integer>();

        for (int i = 0; i < chars.length; i++) {
            indexMap.put(Character.valueOf(chars[i]), Integer.valueOf(i));
        }
    }

    static Base32 getInstance() {
        return DEFAULT;
    }

    public static byte[] decode(String data) throws DecodeException {
        return getInstance().decodeBase32(data);
    }

    /**
     * Dashes and spaces are removed, trailing '=' padding is dropped and letters are upper-cased;
     * any other character outside the alphabet throws DecodeException. Output length is chars*5/8
     * rounded down: 8 characters give 40 bits and 5 bytes, while 7 give 35 bits and 4 bytes, with
     * the last 3 bits dropped.
     */
    protected byte[] decodeBase32(String data) throws DecodeException {
        data = data.trim().replaceAll("-", "").replaceAll(" ", "").replaceFirst("[=]*$", "").toUpperCase(Locale.US);
        if (data.length() == 0) return new byte[0];
        byte[] dec = new byte[data.length() * bitsPerChar / 8];
        int buffer = 0x00000000;
        int next = 0;
        int bitsLeft = 0;
        for (char c : data.toCharArray()) {
            if (indexMap.containsKey(c)) {
                buffer <<= bitsPerChar;
                buffer |= indexMap.get(c) & mask;
                bitsLeft += bitsPerChar;
                if (bitsLeft >= 8) {
                    dec[next++] = (byte) (buffer >> (bitsLeft - 8));
                    bitsLeft -= 8;
                }
            } else {
                throw new DecodeException("Illegal character: " + c);
            }
        }
        return dec;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
