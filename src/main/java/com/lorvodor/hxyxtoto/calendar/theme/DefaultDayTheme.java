/*
 * Supplies fixed colors and sizes for the calendar's month view through IDayTheme. Every method
 * returns a constant, so a different look needs only another IDayTheme implementation. Work and
 * rest days share the same day color and differ only by their decor color.
 */
package com.lorvodor.hxyxtoto.calendar.theme;

import android.graphics.Color;

/**
 * Default month theme; sizes are in dp.
 */
public class DefaultDayTheme implements IDayTheme {

    @Override
    public int colorMonthView() {
        return Color.WHITE;
    }

    @Override
    public int colorSelectBG() {
        return 0xff1e88e5;
    }

    @Override
    public int colorToday() {
        return 0xff1e88e5;
    }

    @Override
    public int colorSelectDay() {
        return Color.WHITE;
    }

    @Override
    public int colorWeekday() {
        return 0xff333333;
    }

    @Override
    public int colorWork() {
        return Color.WHITE;
    }

    @Override
    public int colorRest() {
        return Color.WHITE;
    }

    @Override
    public int colorWorkDecor() {
        return 0xff43a047;
    }

    @Override
    public int colorRestDecor() {
        return 0xffe53935;
    }

    @Override
    public int sizeDay() {
        return 15;
    }

    @Override
    public int sizeDesc() {
        return 8;
    }

    @Override
    public int sizeDecor() {
        return 6;
    }
}
