/*
 * Static helpers that derive month length, the weekday of the 1st and weekend status from
 * java.util.Calendar.
 */
package com.lorvodor.hxyxtoto.calendar.utils;

import java.util.Calendar;

/**
 * 日历用的日期工具，month 与 Calendar.MONTH 一样从 0 开始
 */
public class DateUtils {

    /**
     * 该月有多少天
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current date and time, so set() yields exactly the 1st of that month
        // at midnight. getActualMaximum then accounts for leap years: month 1, which is February,
        // gives 29 in a leap year.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 该月第一天是星期几：星期日为 1，星期六为 7
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isWeekend(Calendar calendar) {
        // The value is read from the calendar passed in, so the result depends on the date it
        // holds, not on today.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return week == Calendar.SATURDAY || week == Calendar.SUNDAY;
    }
}
