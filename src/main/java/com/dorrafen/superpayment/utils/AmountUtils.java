package com.dorrafen.superpayment.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts travel as decimal strings ("12.5"); empty or missing counts as 0.
 */
public final class AmountUtils {

    private AmountUtils() {
    }

    static BigDecimal toDecimal(String amount) {
        if (amount == null || amount.trim().length() == 0) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(amount.trim());
    }

    /**
     * -1, 0 or 1 as a is less than, equal to or greater than b.
     */
    public static int compare(String a, String b) {
        return toDecimal(a).compareTo(toDecimal(b));
    }

    /**
     * Two decimals: "12.5" gives "12.50".
     */
    public static String format(String amount) {
        return toDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
