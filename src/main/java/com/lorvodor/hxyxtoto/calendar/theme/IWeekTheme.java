package com.lorvodor.hxyxtoto.calendar.theme;

/**
 * Theme interface for week view
 */
public interface IWeekTheme {

    //week view color
    int colorWeekView();

    //top  line color
    int colorTopLinen();

    //bottom line color
    int colorBottomLine();

    //weekday text color
    int colorWeekday();

    //weekend text color
    int colorWeekend();

    //line size
    int sizeLine();

    //text size
    int sizeText();

}
