/*
 * Supplies fixed colors and sizes for the weekday header row through IWeekTheme. Weekend labels
 * get a color separate from weekdays, while the top and bottom border lines share one color and
 * one thickness.
 */
package com.lorvodor.hxyxtoto.calendar.theme;

import android.graphics.Color;

/**
 * Default week theme; line size in px, text size in sp.
 */
public class DefaultWeekTheme implements IWeekTheme {

    @Override
    public int colorWeekView() {
        return Color.WHITE;
    }

    @Override
    public int colorTopLinen() {
        return 0xffcccccc;
    }

    @Override
    public int colorBottomLine() {
        return 0xffcccccc;
    }

    @Override
    public int colorWeekday() {
        return 0xff333333;
    }

    @Override
    public int colorWeekend() {
        return 0xffe53935;
    }

    @Override
    public int sizeLine() {
        return 1;
    }

    @Override
    public int sizeText() {
        return 14;
    }
}
