package com.lorvodor.hxyxtoto.calendar.theme;

/**
 * Theme Interface for month calendar
 *
 */
public interface IDayTheme {

    //calendar bg color
    int colorMonthView();

    //selected bg color
    int colorSelectBG();

    //today color
    int colorToday();

    //select day text color
    int colorSelectDay();

    //weekday text color
    int colorWeekday();

    //work label
    int colorWork();

    //rest label
    int colorRest();

    //work label color
    int colorWorkDecor();

    //rest label color
    int colorRestDecor();

    //middle font size
    int sizeDay();

    //small font size
    int sizeDesc();

    //decorate size
    int sizeDecor();

}
