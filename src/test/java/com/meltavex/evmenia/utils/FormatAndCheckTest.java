/*
 * Pins the formatting and check helpers: money text with two decimals, server epoch seconds as
 * local date text, countdown text, date order for coupon ranges, phone number shape and the MD5
 * password digest.
 */
package com.meltavex.evmenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FormatAndCheckTest {

    @Test
    public void moneyHasTwoDecimalsRoundedHalfUp() {
        // 12.345 rounds half up to 12.35, and non-numeric text gives 0.00 instead of throwing.
        assertEquals("12.35", MathUtil.twoDecimalPointi(12.345));
        assertEquals("3.00", MathUtil.twoDecimalPointi(3));
        assertEquals("19.90", MathUtil.twoDecimalPointi("19.9"));
        assertEquals("0.00", MathUtil.twoDecimalPointi("abc"));
        // div(7, 5, 2) divides to two decimal places and gives 1.4.
        assertEquals(1.4, MathUtil.div(7, 5, 2), 0);
    }

    @Test
    public void serverSecondsBecomeDateTextAndCountdowns() {
        TimeZone saved = TimeZone.getDefault();
        // Date text depends on the default zone, so the zone is fixed at UTC+8: epoch 1514764800,
        // midnight UTC, then reads 08:00. The saved zone is restored afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2018-01-01 08:00", DateUtil.LinuxStampTimeToDate("1514764800", "yyyy-MM-dd HH:mm"));
            assertEquals("2018-01-01 08:00", DateUtil.TimeStamp2Date(1514764800L));
            assertEquals("", DateUtil.LinuxStampTimeToDate("", "yyyy-MM-dd HH:mm"));
            // Empty or zero seconds give empty text instead of the epoch date.
            assertEquals("", DateUtil.LinuxStampTimeToDate("0", "yyyy-MM-dd HH:mm"));
        } finally {
            TimeZone.setDefault(saved);
        }
        // 90061 seconds is 1 day plus 3661 s, so the text is 1 day 01:01:01; secondToTimeWithData
        // returns hours, minutes and seconds as two-digit strings.
        assertEquals("1天01:01:01", DateUtil.secondToTime(90061));
        assertEquals(Arrays.asList("01", "01", "01"), DateUtil.secondToTimeWithData(3661));
        // Only checks that the current timestamp text has at least ten characters.
        assertEquals(10, DateUtil.getCurrentTimesTamp().substring(0, 10).length());
    }

    @Test
    public void couponEndMustBeAfterStart() {
        // SaveCouponPreImpl refuses the save when compareDate(end, start) is true.
        assertTrue(DateUtil.compareDate("2020-01-01 10:00", "2020-01-02 10:00", "yyyy-MM-dd HH:mm"));
        // Equal dates also give true, so an end equal to the start is refused as well.
        assertTrue(DateUtil.compareDate("2020-01-01 10:00", "2020-01-01 10:00", "yyyy-MM-dd HH:mm"));
        assertFalse(DateUtil.compareDate("2020-01-03 10:00", "2020-01-02 10:00", "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        // 13812345678 passes, while a 12 prefix, ten digits, a letter or null each give false,
        // with no exception for null.
        assertTrue(RegexChkUtil.checkCellPhone("13812345678"));
        assertFalse(RegexChkUtil.checkCellPhone("12812345678"));
        assertFalse(RegexChkUtil.checkCellPhone("1381234567"));
        assertFalse(RegexChkUtil.checkCellPhone("1381234567a"));
        assertFalse(RegexChkUtil.checkCellPhone(null));
    }

    @Test
    public void passwordDigestIsLowerCaseMd5AndTheSameInBothHelpers() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SystemUtil.getMD5("123456"));
        // Both MD5 helpers must give the same text for the same input.
        assertEquals(SystemUtil.getMD5("TPSHOPsecret"), EncryptUtils.encryptMD5ToString("TPSHOPsecret"));
    }
}
