/*
 * Formats and parses dates with SimpleDateFormat patterns, turns millisecond or second counts into
 * padded "HH:mm:ss" or "mm:ss" text, parses "mm:ss" back to milliseconds, and compares two
 * date-time strings. Each formatter is created per call, so no formatter instance is shared
 * between calls or threads. Formatting uses the default locale and time zone.
 */
package com.cymerex.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String dayToStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String dateToStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * On a parse failure, prints the stack trace and returns the current time, so callers cannot
     * tell bad input from a real "now".
     */
    public static Date strToDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public static String dateToStr2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:sss");
        return format.format(date);
    }

    public static String dateToStrMmDdHhMmSs(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH-mm-ss");
        return format.format(date);
    }
    public static String dateToStrTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }


    /**
     * 毫秒转化时分秒
     *
     * @return 时分秒
     */
    public static String timeToHms(long ms) {
        // Example: ms = 3725000 gives sec = 3725, hh = 1, mm = (3725 - 3600) / 60 = 2, ss = 5,
        // giving "01:02:05". Hours do not wrap at 24, and 100 or more hours print with three
        // digits.
        long sec = ms / 1000;
        int hh = (int) (sec / 60 / 60);
        int mm = (int) ((sec - hh * 60 * 60) / 60);
        int ss = (int) (sec - hh * 60 * 60 - mm * 60);
        return (hh < 10 ? "0" + hh : hh) + ":" + (mm < 10 ? "0" + mm : mm) + ":" + (ss < 10 ? "0" + ss : ss);
    }

    /**
     * 毫秒转化分秒
     *
     * @return 分秒
     */
    public static String timeToMs(long ms) {
        long sec = ms / 1000;
        // Minutes are not capped at 59, so 3725000 ms gives "62:05".
        int mm = (int) (sec / 60);
        int ss = (int) (sec - mm * 60);
        return (mm < 10 ? "0" + mm : mm) + ":" + (ss < 10 ? "0" + ss : ss);
    }

    /**
     * 分秒转毫秒
     */
    public static long msToTime(String time) {
        // An empty string gives 0. A null value passes this check and then throws at split.
        if ("".equals(time)) {
            return 0;
        }
        String[] str = time.split(":");
        // 分秒
        if (str.length == 2) {
            return (Integer.parseInt(str[0]) * 60 * 1000) + (Integer.parseInt(str[1]) * 1000);
        } else {
            return 0;
        }
    }

    /**
     * 格式化秒数
     *
     * @param count 时间
     * @return 返回
     */
    public static String formatTimeS(long count) {
        // count is in seconds. At 3600 or more, hours are added first: 3725 gives "01:" and then
        // changeSeconds(3725, 2) appends "02:05". Below an hour, count % hour equals count, so 125
        // gives "02:05".
        int minute = 60;
        int hour = 60 * minute;
        //以秒为单位的时间长度
        StringBuffer sb = new StringBuffer();
        if (count >= hour) {
            sb.append(count / hour < 10 ? "0" + count / hour + ":" : count / hour + ":");
            changeSeconds(count, (int) ((count % hour) / minute), sb);
        } else {
            changeSeconds(count, (int) ((count % hour) / minute), sb);
        }
        return sb.toString();
    }

    /**
     * 秒数转换 分钟数和秒钟数
     *
     * @param count  总秒数
     * @param minute 分钟数
     * @param sb     格式化结果
     */
    private static void changeSeconds(long count, int minute, StringBuffer sb) {
        sb.append(minute < 10 ? "0" + minute + ":" : "" + minute + ":");
        // count % 60 is already below 60, so the later % 3600 and % 60 leave it unchanged.
        int second = (int) (((count % 60) % 3600) % 60);
        sb.append(second < 10 ? "0" + second : "" + second);
    }

    /**
     * 时间比较
     *
     * @param startDate 开始时间 00:00:00
     * @param endDate   结束时间 00:00:00
     */
    public static int timeCompare(String startDate, String endDate) {
        // Returns 1 if end is before start, 2 if they are equal, and 3 if end is after start. It
        // returns 0 if either string fails to parse or is null, because every exception is
        // swallowed. Strings shorter than 10 characters are treated as times of day and given the
        // same fixed date, so "08:00:00" against "09:30:00" gives 3.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int equal = 0;
        try {
            if (startDate.length() < 10) {
                startDate = "2020-01-01 " + startDate;
            }
            if (endDate.length() < 10) {
                endDate = "2020-01-01 " + endDate;
            }
            Date s = format.parse(startDate);
            Date e = format.parse(endDate);
            if (e.getTime() < s.getTime()) {
                equal = 1;
            } else if (e.getTime() == s.getTime()) {
                equal = 2;
            } else if (e.getTime() > s.getTime()) {
                equal = 3;
            }

        } catch (Exception e) {
        }
        return equal;
    }



}
