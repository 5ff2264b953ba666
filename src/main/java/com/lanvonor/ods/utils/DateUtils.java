/*
 * Static helpers that format and parse dates with a new SimpleDateFormat per call, and build date
 * ranges from the current time starting at local midnight. The period helpers share startOfDay and
 * daysSinceMonday to find the range's start. Each range ends either now or on a day counted from
 * the start.
 */
package com.lanvonor.ods.utils;

import androidx.core.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date text in the app's patterns ("yyyyMMdd", "yyyy년 MM월 dd일", "yy.MM.dd", ...) and the
 * task-list periods.
 */
public class DateUtils {

    /**
     * "" for a null date.
     */
    public static String DateToString(Date date, String format) {
        // A new formatter is created per call, using the default locale and time zone.
        return date == null ? "" : new SimpleDateFormat(format).format(date);
    }

    public static String dateToString(String format, Date date) {
        return DateToString(date, format);
    }

    /**
     * Strict parse of the whole text; null when it is empty or not in the pattern.
     */
    public static Date StringToDate(String format, String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Strict mode refuses out-of-range fields such as month 13 instead of rolling them over.
        dateFormat.setLenient(false);
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        Date parsed = dateFormat.parse(date, position);
        // Trailing text leaves the parse index short of the length, so extra characters after a
        // valid date give null.
        return position.getIndex() == date.length() ? parsed : null;
    }

    public static boolean isFormattedDate(String format, String date) {
        return StringToDate(format, date) != null;
    }

    public static String timeMillisToString(String format, long timeMillis) {
        return new SimpleDateFormat(format).format(new Date(timeMillis));
    }

    public static String longToString(long timeMillis, String format) {
        return timeMillisToString(format, timeMillis);
    }

    /**
     * Whole days from the first date to the second, each read in its own pattern; 0 when either
     * does not parse.
     */
    public static int getDiffOfDate(String begin, String end, String beginFormat, String endFormat) {
        try {
            Date beginDate = new SimpleDateFormat(beginFormat).parse(begin);
            Date endDate = new SimpleDateFormat(endFormat).parse(end);
            // toDays truncates: a gap of 47 hours counts as 1 day, and an end before the begin
            // gives a negative count.
            return (int) TimeUnit.MILLISECONDS.toDays(endDate.getTime() - beginDate.getTime());
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Monday of this week to today.
     */
    public static Pair<Date, Date> getThisWeek() {
        Calendar start = startOfDay();
        // Moves back to Monday at 00:00; on a Monday it stays on today.
        start.add(Calendar.DATE, -daysSinceMonday(start));
        return new Pair<>(start.getTime(), new Date());
    }

    /**
     * Monday to Sunday of the week before this one.
     */
    public static Pair<Date, Date> getLastWeek() {
        Calendar start = startOfDay();
        // Goes back to this Monday, then 7 more days; the end is that Sunday, 6 days later, also
        // at 00:00.
        start.add(Calendar.DATE, -daysSinceMonday(start) - 7);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 6);
        return new Pair<>(start.getTime(), end.getTime());
    }

    /**
     * One month back from today, to today.
     */
    public static Pair<Date, Date> getRecentMonth() {
        Calendar start = startOfDay();
        // Calendar clamps the day: going back from the 31st into a 30-day month lands on the 30th.
        start.add(Calendar.MONTH, -1);
        return new Pair<>(start.getTime(), new Date());
    }

    private static Calendar startOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static int daysSinceMonday(Calendar calendar) {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Monday gives (2+5)%7=0, Saturday 5 and
        // Sunday 6, so Sunday belongs to the week that began six days before.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }
}
