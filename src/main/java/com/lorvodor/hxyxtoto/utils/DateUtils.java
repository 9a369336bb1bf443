/*
 * Converts between the server's date text and display strings. Every public method goes through
 * parse, which builds a strict SimpleDateFormat for one pattern, and format, which writes a Date
 * back out. convert joins the two for server timestamps and falls back to the input text when
 * parsing fails. Formatters are created per call, so no state is shared between threads.
 */
package com.lorvodor.hxyxtoto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times (hybris) come as "yyyy-MM-dd'T'HH:mm:ss" plus a zone offset, e.g.
 * "2020-01-02T10:00:00+0800"; the offset is ignored, so the server's wall-clock time is shown.
 * Birthdays come as "yyyy-MM-dd" (anything after the day is ignored; "1990-3-5" also parses).
 */
public class DateUtils {
    private static final String SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    private static Date parse(String text, String pattern) {
        if (text == null) return null;
        // SimpleDateFormat is not thread-safe, so each call builds a fresh one. Locale.CHINA keeps
        // the result independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing rejects impossible days such as February 30 instead of rolling them
        // into March. parse(String) still stops at the end of the pattern, which is why a trailing
        // offset or time is ignored.
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 服务器时间转为 pattern；解析不了时原样返回，null 返回 "" */
    private static String convert(String serverTime, String pattern) {
        Date date = parse(serverTime, SERVER_TIME);
        // A value the pattern can't read, such as a date-only "2020-01-02", is shown unchanged
        // rather than blanked.
        if (date == null) return serverTime == null ? "" : serverTime;
        return format(date, pattern);
    }

    /** "2020-01-02T10:00:00+0800" → "2020-01-02"; null when absent or unparsable. */
    public static String getVoucherDate(String serverTime) {
        Date date = parse(serverTime, SERVER_TIME);
        return date == null ? null : format(date, DAY);
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss" (sent as the registration date). */
    public static String getPrescriptionDate() {
        // Uses the device clock and default time zone.
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** "1990-03-05" (or with a time after it) → Date; null when absent or unparsable. */
    public static Date dateFormServiceBirthday(String birthday) {
        return parse(birthday, DAY);
    }

    /** "1990-03-05..." → "1990-03-05"; "" when absent, the text as is when unparsable. */
    public static String getBirthdayDate(String birthday) {
        Date date = parse(birthday, DAY);
        if (date == null) return birthday == null ? "" : birthday;
        return format(date, DAY);
    }

    /** "2020-01-02T10:00:00+0800" → "2020-01-02 10:00" */
    public static String getMessageDate(String serverTime) {
        return convert(serverTime, "yyyy-MM-dd HH:mm");
    }

    /** "2020-01-02T10:00:00+0800" → "2020-01-02 10:00:00" */
    public static String getOrderCreateDate(String serverTime) {
        return convert(serverTime, "yyyy-MM-dd HH:mm:ss");
    }

    /** "2020-01-02T10:00:00+0800" → "2020-01-02" */
    public static String getReviewDate(String serverTime) {
        return convert(serverTime, DAY);
    }

    /** "2020-01-02T10:00:00+0800" → "2020-01-02 10:00" (time of the shop's reply) */
    public static String getReviewDate2(String serverTime) {
        return convert(serverTime, "yyyy-MM-dd HH:mm");
    }
}
