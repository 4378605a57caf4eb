package com.dorrafen.superpayment.utils;

/**
 * When the pay password was last verified (ms), for 5 minutes.
 */
public final class VerifyTimeUtil {
    private static final long VALID_MILLIS = 5 * 60 * 1000L;
    private static long verifyTime;

    private VerifyTimeUtil() {
    }

    public static void setVerifyTime(long time) {
        verifyTime = time;
    }

    public static boolean isVerifiedRecently(long now) {
        return verifyTime > 0 && now - verifyTime < VALID_MILLIS;
    }
}
