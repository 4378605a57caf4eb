package com.meltavex.evmenia.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time text. Server times are Unix times in seconds.
 */
public class DateUtil {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Current time in milliseconds as text; its first ten characters are the current second.
     */
    public static String getCurrentTimesTamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text is empty or not in that form.
     */
    public static Date StringToData(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Now, to the precision the pattern keeps.
     */
    public static Date getCurrentDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            return sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Now formatted with the pattern.
     */
    public static String getCurrentDay(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * Seconds as "HH:mm:ss", with "N天" in front when a day or more is left: 90061 gives
     * "1天01:01:01".
     */
    public static String secondToTime(long second) {
        long days = second / 86400;
        String time = twoDigits(second % 86400 / 3600) + ":" + twoDigits(second % 3600 / 60) + ":" + twoDigits(second % 60);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * Seconds split into two-digit parts: [days, hours, minutes, seconds] when a day or more is
     * left, otherwise [hours, minutes, seconds].
     */
    public static List<String> secondToTimeWithData(long second) {
        long days = second / 86400;
        long hours = second % 86400 / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        List<String> list = new ArrayList<>();
        if (days > 0) {
            list.add(twoDigits(days));
        }
        list.add(twoDigits(hours));
        list.add(twoDigits(minutes));
        list.add(twoDigits(seconds));
        return list;
    }

    /**
     * Unix seconds as text, formatted with the pattern; "" when empty or not a number.
     */
    public static String StampTimeToDate(String seconds, String format) {
        return LinuxStampTimeToDate(seconds, format);
    }

    /**
     * Unix seconds as text, formatted with the pattern; "" when empty, zero or not a number.
     */
    public static String LinuxStampTimeToDate(String seconds, String format) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (value == 0) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(value * 1000));
    }

    /**
     * Unix seconds as "yyyy-MM-dd HH:mm".
     */
    public static String TimeStamp2Date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * True when date1 is not later than date2 (both in the pattern), so an end time compared with
     * its start time is rejected when it is not after it. Text that does not parse gives true.
     */
    public static boolean compareDate(String date1, String date2, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            return sdf.parse(date1).getTime() <= sdf.parse(date2).getTime();
        } catch (ParseException e) {
            return true;
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Month 1 to 12.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getYear() {
        return getCurrentYear();
    }

    /**
     * Month as two digits, "01" to "12", as the date pickers write it.
     */
    public static String getMoth() {
        return twoDigits(getCurrentMonth());
    }

    public static int getMothWithInt() {
        return getCurrentMonth();
    }

    public static String getDay() {
        return twoDigits(getCurrentDay());
    }

    public static int getDayWithInt() {
        return getCurrentDay();
    }

    public static String getHour() {
        return twoDigits(getCurrentHour());
    }

    public static String getMinute() {
        return twoDigits(getCurrentMinute());
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
