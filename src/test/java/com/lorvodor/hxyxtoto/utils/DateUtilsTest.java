/*
 * Checks the date helpers: server timestamps cut to the form each screen shows, and birthdays
 * parsed from the server and written back.
 */
package com.lorvodor.hxyxtoto.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /**
     * A full server timestamp with seconds and a +0800 offset; every expected output keeps the
     * date and 10:05 exactly as written here.
     */
    private static final String SERVER_TIME = "2020-01-02T10:05:09+0800";

    @Test
    public void serverTimesAreShownInTheirFormats() {
        assertEquals("2020-01-02", DateUtils.getVoucherDate(SERVER_TIME));
        assertEquals("2020-01-02 10:05:09", DateUtils.getOrderCreateDate(SERVER_TIME));
        assertEquals("2020-01-02 10:05", DateUtils.getMessageDate(SERVER_TIME));
        assertEquals("2020-01-02", DateUtils.getReviewDate(SERVER_TIME));
        assertEquals("2020-01-02 10:05", DateUtils.getReviewDate2(SERVER_TIME));
        // Voucher.getVoucherTime relies on null for a missing side.
        assertNull(DateUtils.getVoucherDate(null));
        // A date with no time part is not read as a timestamp and gives null, just as null does.
        assertNull(DateUtils.getVoucherDate("2020-01-02"));
        // The prescription date is the current time, so only its shape is checked: yyyy-MM-dd
        // HH:mm:ss.
        assertTrue(DateUtils.getPrescriptionDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void birthdays() {
        Calendar calendar = Calendar.getInstance();
        // Month and day without leading zeros are accepted; for example, "1990-3-5" becomes 5
        // March 1990.
        calendar.setTime(DateUtils.dateFormServiceBirthday("1990-3-5"));
        assertEquals(1990, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertEquals(5, calendar.get(Calendar.DAY_OF_MONTH));
        // An empty birthday gives null.
        assertNull(DateUtils.dateFormServiceBirthday(""));
        assertEquals("1990-03-05", DateUtils.getBirthdayDate("1990-03-05T00:00:00+0800"));
        // A null birthday gives an empty string, not null as getVoucherDate does.
        assertEquals("", DateUtils.getBirthdayDate(null));

        // A birthday after today is refused by the member questionnaires.
        assertEquals(1, Utils.compareDate("2999-1-1"));
        // compareDate returns 1 for a date after today and -1 for one before it.
        assertEquals(-1, Utils.compareDate("2000-01-01"));
    }
}
