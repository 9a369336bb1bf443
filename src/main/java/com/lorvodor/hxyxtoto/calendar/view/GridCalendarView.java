/*
 * Stacks a year-and-month header, inflated from a layout, above a GridMonthView built in code.
 * Selection, click and calendar calls are forwarded to that grid, and the header text is kept in
 * step with the displayed month.
 */
package com.lorvodor.hxyxtoto.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;

import java.util.Calendar;

public class GridCalendarView extends LinearLayout {
    private GridMonthView gridMonthView;
    private TextView textViewYear;
    private TextView textViewMonth;

    public GridCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so that it can be added first, above the grid, with the
        // shared params.
        View topContainer = inflater.inflate(R.layout.display_grid_date, this, false);
        gridMonthView = new GridMonthView(context, null);
        addView(topContainer, params);
        addView(gridMonthView, params);
        textViewYear = (TextView) topContainer.findViewById(R.id.year);
        textViewMonth = (TextView) topContainer.findViewById(R.id.month);
    }

    public void setDateClick(MonthView.IDateClick dateClick) {
        gridMonthView.setDateClick(dateClick);
    }

    /**
     * Day 0 matches no cell, and the int setter also triggers a redraw.
     */
    public void clearSelectDate() {
        gridMonthView.setSelectDay(0);
    }

    /**
     * The string must parse as an integer. This setter does not redraw, so setCalendarInfo should
     * follow it.
     */
    public void setSelectDate(String day) {
        gridMonthView.setSelectDay(day);
    }

    public void setCalendarInfo(Calendar calendarInfo) {
        gridMonthView.setCalendarInfo(calendarInfo);
        String year = calendarInfo.get(Calendar.YEAR) + "年";
        // Calendar months are 0-based, so MONTH 0 is shown as 1.
        String month = calendarInfo.get(Calendar.MONTH) + 1 + "月";
        textViewYear.setText(year);
        textViewMonth.setText(month);
    }
}
