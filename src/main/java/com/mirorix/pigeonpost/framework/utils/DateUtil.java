package com.mirorix.pigeonpost.framework.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them and as the server sends them ("yyyy-MM-dd HH:mm:ss").
 */
public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Now as {year, month 1-12, day, hour, minute}.
     */
    public static int[] getCurrDate() {
        return toInts(Calendar.getInstance());
    }

    /**
     * Two hours from now, in the form of getCurrDate.
     */
    public static int[] afterTwoHours() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        return toInts(calendar);
    }

    private static int[] toInts(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    public static String getToDayDate() {
        return dayAfter(0);
    }

    public static String getTomorrowDate() {
        return dayAfter(1);
    }

    public static String getAfterTomorrowDate() {
        return dayAfter(2);
    }

    private static String dayAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String longToStr(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds from createTime until now.
     */
    public static long timeCount(String createTime) {
        return System.currentTimeMillis() - parse(createTime).getTime();
    }

    /**
     * The time ("HH:mm") that lies minutes after baseTime, or after now when baseTime is empty.
     */
    public static String calculateTime(String baseTime, int minutes) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(baseTime)) {
            calendar.setTime(parse(baseTime));
        }
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Whole minutes from startTime (now when empty) until endTime, never below 0.
     */
    public static long calculateDeltaT(String startTime, String endTime) {
        long start = TextUtils.isEmpty(startTime) ? System.currentTimeMillis() : parse(startTime).getTime();
        return Math.max(0, (parse(endTime).getTime() - start) / 60000);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            LogUtils.d("DateUtil: " + e);
            return new Date();
        }
    }
}
