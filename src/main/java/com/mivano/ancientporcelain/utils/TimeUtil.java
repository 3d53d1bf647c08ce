/*
 * Converts between date strings and millisecond timestamps with SimpleDateFormat in the China
 * locale, and turns timestamps into relative Chinese text. A new formatter is built on every call.
 */
package com.mivano.ancientporcelain.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * The pattern formatSomeAgo parses with. It is public and mutable, so changing it changes how
     * every later call parses.
     */
    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * Durations in milliseconds used to bucket the age of a timestamp.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 日期字符串转为毫秒时间戳字符串
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            // Parsing uses the device's default time zone. Text that fails to parse gives an empty
            // string rather than an exception.
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 毫秒时间戳按格式转为日期字符串
     */
    public static String formatData(String format, long millis) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A date in dateFormat as text relative to now ("刚刚", "5分钟前" ...); other text is returned as it is.
     */
    public static String formatSomeAgo(String date) {
        try {
            return getfriendlyTime(new SimpleDateFormat(dateFormat, Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 毫秒时间戳转为友好时间
     */
    public static String getfriendlyTime(Long millis) {
        // A timestamp in the future gives a negative difference and so falls in the first case.
        long ago = System.currentTimeMillis() - millis;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            // Integer division truncates; for example, 150,000 ms ago is 150000 / 60000 = 2, so
            // "2分钟前".
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 30 * DAY) {
            // Covers up to 29 whole days; for example, 3.5 days gives "3天前". Thirty days or more
            // falls through to a plain yyyy-MM-dd date.
            return ago / DAY + "天前";
        }
        return formatData("yyyy-MM-dd", millis);
    }
}
