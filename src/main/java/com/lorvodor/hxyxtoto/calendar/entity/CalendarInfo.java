/*
 * Plain public holder for one day's marker. No field is checked on assignment.
 */
package com.lorvodor.hxyxtoto.calendar.entity;

/**
 * 日历信息：某天的休息(rest=1)/上班(rest=2)/普通(rest=0)标记和描述；month 与 Calendar.MONTH 一样从 0 开始
 */
public class CalendarInfo {
    public int year;
    public int month;
    public int day;
    public int rest;
    public String des;
}
