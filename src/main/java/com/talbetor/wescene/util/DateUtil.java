/*
 * Converts timestamps between the compact yyyyMMddHHmmss text used throughout and display forms,
 * and derives relative labels and remaining times from the device clock. Each call builds its own
 * SimpleDateFormat instances, so no formatter is shared between calls. Parse failures are printed
 * and become an empty string or a fallback value instead of an exception. currentTime produces the
 * compact text that timeAgo and remainingMillis parse back.
 */
package com.talbetor.wescene.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Keeps only the date part as yyyy-MM-dd. Null, empty or unparseable input gives "".
     */
    public static String formatDate(String dateStr) {
        if (dateStr == null || dateStr.equals(""))
            return "";
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        Date d = null;
        try {
            d = sdf1.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String returnStrf2 = sdf2.format(d);
        return returnStrf2;
    }

    /**
     * Same as formatDate but keeps the time of day, giving yyyy-MM-dd HH:mm:ss; toCompactTime
     * performs the reverse conversion.
     */
    public static String formatDateTime(String dateStr) {
        if (dateStr == null || dateStr.equals(""))
            return "";
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        Date d = null;
        try {
            d = sdf1.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String returnStrf2 = sdf2.format(d);
        return returnStrf2;
    }

    public static String currentTime() {
        CharSequence sysTimeStr;
        Date sysDate = new Date(System.currentTimeMillis());//当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        sysTimeStr = sdf.format(sysDate);
        return sysTimeStr.toString();
    }

    /**
     * Buckets the elapsed time by integer division. Under 60 seconds, or a time in the future,
     * gives the just-now text. Then come minutes under 60, hours under 24, days under 30 and
     * 30-day months under 12, with a fixed over-a-year text otherwise. For example, 150 seconds
     * gives 150/60 = 2 and "2分钟前". Any exception, including from a null input, leaves "".
     */
    public static String timeAgo(String dateStr) {
        String returnStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowStr = currentTime();
        try {
            Date d = sdf.parse(dateStr);
            long l = d.getTime();
            // The current time is re-parsed from its compact text, so both sides lose milliseconds
            // the same way and the difference is whole seconds.
            Date now = sdf.parse(nowStr);
            long nowL = now.getTime();
            long temp = (nowL - l) / 1000;
            if (temp < 0) {
                returnStr = "刚刚";
            } else if (temp / 60 == 0) {
                returnStr = "刚刚";
            } else if (temp / 60 < 60) {
                returnStr = temp / 60 + "分钟前";
            } else if (temp / 60 / 60 < 24) {
                returnStr = temp / 60 / 60 + "小时前";
            } else if (temp / 60 / 60 / 24 < 30) {
                returnStr = temp / 60 / 60 / 24 + "天前";
            } else if (temp / 60 / 60 / 24 / 30 < 12) {
                returnStr = temp / 60 / 60 / 24 / 30 + "月前";
            } else {
                returnStr = "一年以前";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Compares the fields one at a time: a greater year, else a greater month, else a greater
     * day-of-month of the reference date yields a month/day label for selectedTime. Otherwise it
     * yields "equals" when day is given, or the today text when comparing with the current date. A
     * parse failure yields "".
     */
    public static String dayLabel(String day, String selectedTime) {
        String label = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        SimpleDateFormat sdf4 = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        SimpleDateFormat sdf5 = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        Date selected = null;
        Date today = null;
        try {
            // Formatting and re-parsing the clock truncates today to whole seconds, matching the
            // precision of the parsed selected time.
            today = sdf.parse(sdf5.format(new Date(System.currentTimeMillis())));
            selected = sdf4.parse(selectedTime);
            if (day != null && !day.equals("")) {
                Date toCompareDay = sdf1.parse(day);
                if (toCompareDay.getYear() > selected.getYear()) {
                    // getMonth is zero-based and the addition runs left to right before the text
                    // is joined, so month index 0 with day 5 gives "1月\n5日".
                    label = selected.getMonth() + 1 + "月\n" + selected.getDate() + "日";
                } else if (toCompareDay.getMonth() > selected.getMonth()) {
                    label = selected.getMonth() + 1 + "月\n" + selected.getDate() + "日";
                } else if (toCompareDay.getDate() > selected.getDate()) {
                    label = selected.getMonth() + 1 + "月\n" + selected.getDate() + "日";
                } else {
                    label = "equals";
                }
            } else if (today.getYear() > selected.getYear()) {
                label = selected.getMonth() + 1 + "月\n" + selected.getDate() + "日";
            } else if (today.getMonth() > selected.getMonth()) {
                label = selected.getMonth() + 1 + "月\n" + selected.getDate() + "日";
            } else if (today.getDate() > selected.getDate()) {
                label = selected.getMonth() + 1 + "月\n" + selected.getDate() + "日";
            } else {
                label = "今天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return label;
    }

    public static String addSeconds(String dateStr, long seconds) {
        Calendar c = Calendar.getInstance();
        if (dateStr == null || dateStr.equals(""))
            return "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date d = null;
        try {
            d = sdf1.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        c.setTime(d);
        // seconds is cast to int before adding, and the result is returned in dashed form, not
        // compact form. For example, adding 90 to a 12:00:00 time gives 12:01:30.
        c.add(Calendar.SECOND, (int) seconds);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String returnStrf2 = sdf2.format(c.getTime());
        return returnStrf2;
    }

    /**
     * timeLimit is in milliseconds, because it is compared against getTime differences. For
     * example, a 180000 limit with a start 60 seconds ago returns 120000. The result goes negative
     * once the limit has passed, and it is 180000 if a parse fails.
     */
    public static int remainingMillis(String startTime, int timeLimit) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        Date addHours = null;
        Date now = null;
        // fallback when the start time cannot be parsed: three minutes
        long temp = 1000 * 60 * 3;
        long time;
        try {
            String nowStr = currentTime();
            addHours = sdf.parse(startTime);
            time = addHours.getTime();
            now = sdf.parse(nowStr);
            temp = timeLimit - (now.getTime() - time);
            Log.d("DateUtil", "time : " + time + ",now : " + now.getTime() + ",temp : " + temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) temp;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and re-emits it as yyyyMMddHHmmss. Null, empty or unparseable
     * input gives "".
     */
    public static String toCompactTime(String time) {
        String res = "";
        if (time != null && !time.equals("")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date tempDate = null;
            try {
                tempDate = sdf1.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return res;
            }

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
            res = sdf2.format(tempDate);
        }
        return res;
    }
}
