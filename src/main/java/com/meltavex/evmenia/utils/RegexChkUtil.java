package com.meltavex.evmenia.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class RegexChkUtil {

    /**
     * A mainland mobile number: 11 digits, starting with 1 and a second digit 3 to 9.
     */
    public static boolean checkCellPhone(String cellPhoneNr) {
        if (cellPhoneNr == null) {
            return false;
        }
        return Pattern.matches("^1[3-9]\\d{9}$", cellPhoneNr);
    }
}
