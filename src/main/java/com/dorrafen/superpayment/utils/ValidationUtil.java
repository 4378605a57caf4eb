package com.dorrafen.superpayment.utils;

/**
 * Checks of what the user types.
 */
public final class ValidationUtil {

    private ValidationUtil() {
    }

    public static String formatAmount(String amount) {
        return AmountUtils.format(amount);
    }

    /**
     * 2 to 20 Chinese characters, "·" allowed between parts.
     */
    public static boolean isChineseName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,18}[\\u4e00-\\u9fa5]");
    }

    public static boolean isValidCertNo(String certNo) {
        return IdCardUtils.isValidIdCard(certNo);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidMobile(String mobileNo) {
        return mobileNo != null && mobileNo.matches("1\\d{10}");
    }

    public static boolean isValidPhoneNumber(String mobileNo) {
        return isValidMobile(mobileNo);
    }
}
