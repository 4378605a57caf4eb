/*
 * Checks an 18-character resident ID number: seventeen digits, each weighted, then the weighted
 * sum mod 11 picks the expected check character.
 */
package com.dorrafen.superpayment.utils;

/**
 * Resident ID numbers: 17 digits and a check character (0-9 or X) over ISO 7064 MOD 11-2.
 */
public final class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardUtils() {
    }

    public static boolean isValidIdCard(String certNo) {
        // A lowercase x passes the pattern and is upper-cased before it is compared.
        if (certNo == null || !certNo.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (certNo.charAt(i) - '0') * WEIGHTS[i];
        }
        // CHECKS is indexed by sum % 11. A remainder of 2 expects 'X', and a remainder of 0
        // expects '1'.
        return Character.toUpperCase(certNo.charAt(17)) == CHECKS[sum % 11];
    }

    public static boolean isValid(String certNo) {
        return isValidIdCard(certNo);
    }
}
