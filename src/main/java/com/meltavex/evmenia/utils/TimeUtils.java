/*
 * Turns a millisecond timestamp into a Chinese display label measured from local midnight. Times
 * from today on get a day-part word plus HH:mm. Yesterday and the day before get 昨天 or 前天 plus
 * HH:mm. Older times get yyyy-MM-dd HH:mm.
 */
package com.meltavex.evmenia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {


    public static String getTimeShowString(long timeStamp){
        Date date = new Date(timeStamp);
        Date todayDate = new Date();
        // Truncating the current calendar to 00:00:00.000 in the default time zone gives today's
        // start, the boundary for all three comparisons.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        // Calendar 转 Date
        todayDate = todayCalendar.getTime();

        // Each earlier boundary is exactly 24 hours before the previous one.
        Date yestodayDate=new Date(todayDate.getTime()-24L*3600*1000);
        Date yesyestodayDate=new Date(yestodayDate.getTime()-24L*3600*1000);

        // Not being before midnight also covers future timestamps, which are labelled as today.
        if(!date.before(todayDate))//today
        {
            return getTodayTimeBucket(date);
        }

        String timeString = null;

        if(!date.before(yestodayDate))//yestoday
        {
            timeString = "昨天";
        }
        else if(!date.before(yesyestodayDate))//前天
        {
            timeString = "前天";

        }
        else
        {
            timeString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        // For example, 21:30 yesterday gives 昨天 21:30.
        timeString+=" "  + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);


        return timeString;
    }

    public static String getTodayTimeBucket(Date date)
    {
        Calendar ca=Calendar.getInstance();
        ca.setTime(date);

        String timeString="";
        SimpleDateFormat format =  new SimpleDateFormat("HH:mm", Locale.getDefault());
        int oldhour= ca.get(Calendar.HOUR_OF_DAY);

        // Hours 0-4, 5-11, 12-17 and 18-23 pick the four labels, each ending in a space; e.g.
        // 13:05 gives 下午 13:05.
        if(oldhour >= 0 && oldhour <5){
            timeString = "凌晨 ";
        }else if(oldhour >= 5 && oldhour <12){
            timeString = "上午 ";
        }else if(oldhour >= 12 && oldhour <18){
            timeString = "下午 ";
        }else if(oldhour >= 18 && oldhour <24){
            timeString = "晚上 ";
        }


        timeString += format.format(date);

        return  timeString;
    }
}
