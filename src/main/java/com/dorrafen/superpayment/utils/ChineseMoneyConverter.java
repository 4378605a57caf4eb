/*
 * Turns an amount string into capital Chinese numerals for yuan, jiao and fen, as written on
 * payment slips. convert rounds the amount to whole cents and splits it into yuan, jiao and fen.
 * integerPart writes the yuan in four-digit groups, and sectionText spells each group. The zero
 * markers between groups and between digits decide where "零" appears. An amount with no fen ends
 * in "整".
 */
package com.dorrafen.superpayment.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An amount in Chinese capital numerals, as on a transfer slip: "1203.5" gives
 * "壹仟贰佰零叁元伍角整".
 */
public final class ChineseMoneyConverter {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    private ChineseMoneyConverter() {
    }

    public static String convert(String amount) {
        // Rounds half-up to two places before scaling, so "0.005" becomes 1 cent and "1203.5"
        // becomes 120350 cents.
        long cents = AmountUtils.toDecimal(amount).setScale(2, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(100)).longValue();
        long yuan = cents / 100;
        // The tens digit of the cents is jiao and the units digit is fen. For 120350 that gives
        // yuan 1203, jiao 5 and fen 0.
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);
        StringBuilder text = new StringBuilder();
        if (yuan > 0) {
            text.append(integerPart(yuan)).append('元');
        }
        if (jiao > 0) {
            text.append(DIGITS.charAt(jiao)).append('角');
        } else if (yuan > 0 && fen > 0) {
            text.append('零');
        }
        if (fen > 0) {
            text.append(DIGITS.charAt(fen)).append('分');
        }
        // Only an amount that rounds to 0 cents leaves the text empty.
        if (text.length() == 0) {
            return "零元整";
        }
        // "整" is added only when there are no fen. A fen-only amount such as 0.05 gives "伍分" with
        // no "整".
        if (fen == 0) {
            text.append('整');
        }
        return text.toString();
    }

    /**
     * Works from the lowest four-digit group up, inserting each one at the front. For 100000001 it
     * gives "壹亿零壹".
     */
    private static String integerPart(long value) {
        StringBuilder text = new StringBuilder();
        int section = 0;
        boolean zeroPending = false;
        while (value > 0) {
            int part = (int) (value % 10000);
            if (part > 0) {
                String sectionText = sectionText(part) + SECTIONS[section];
                if (zeroPending) {
                    sectionText += "零";
                }
                text.insert(0, sectionText);
                // A written group under 1000 has a leading zero, so the next higher group ends in
                // "零". For 10000005 the result is "壹仟万零伍".
                zeroPending = part < 1000;
            } else {
                // A zero group keeps a zero pending only if a lower group was already written.
                // Trailing zero groups, as in 100010000, add nothing.
                zeroPending = text.length() > 0;
            }
            value /= 10000;
            section++;
        }
        return text.toString();
    }

    private static String sectionText(int part) {
        StringBuilder text = new StringBuilder();
        boolean zero = false;
        // Leading and trailing zeros write nothing. A run of inner zeros writes one "零" before the
        // next non-zero digit, so 1010 gives "壹仟零壹拾".
        for (int i = 3; i >= 0; i--) {
            int digit = part / (int) Math.pow(10, i) % 10;
            if (digit == 0) {
                zero = text.length() > 0;
            } else {
                if (zero) {
                    text.append('零');
                    zero = false;
                }
                text.append(DIGITS.charAt(digit)).append(UNITS[i]);
            }
        }
        return text.toString();
    }
}
