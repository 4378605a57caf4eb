package com.meltavex.evmenia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and division helpers.
 */
public class MathUtil {

    /**
     * Money text with exactly two decimals, rounded half up: 12.345 gives "12.35", 3 gives "3.00".
     */
    public static String twoDecimalPointi(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The same for an amount given as text; text that is not a number counts as 0.
     */
    public static String twoDecimalPointi(String value) {
        double number;
        try {
            number = Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            number = 0;
        }
        return twoDecimalPointi(number);
    }

    /**
     * v1 / v2 rounded half up to scale decimals, e.g. div(7, 5, 2) gives 1.4.
     */
    public static double div(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
