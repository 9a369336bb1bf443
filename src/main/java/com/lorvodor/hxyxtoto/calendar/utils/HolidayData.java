/*
 * Supplies the default holiday list, which is always a new, empty list.
 */
package com.lorvodor.hxyxtoto.calendar.utils;

import com.lorvodor.hxyxtoto.calendar.entity.CalendarInfo;

import java.util.ArrayList;

/**
 * holiday data
 */
public class HolidayData {

    public ArrayList<CalendarInfo> getHolidayData() {
        return new ArrayList<CalendarInfo>();
    }
}
