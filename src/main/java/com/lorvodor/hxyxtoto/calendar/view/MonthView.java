/*
 * Base view that lays out a month as a grid of square cells, each one seventh of the screen width,
 * and leaves the painting of each cell to subclasses through drawBG, drawRest and drawText.
 * setCalendarInfo(Calendar) chooses the displayed year and month, refreshes today's date and
 * settles the selected day. onMeasure sizes the height to the week count of that month, and onDraw
 * fills mDaysString while painting. Taps are looked up in mDaysString, filtered by date, weekend
 * column and rest code, and reported to IDateClick as zero-padded strings.
 */
package com.lorvodor.hxyxtoto.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvodor.hxyxtoto.calendar.entity.CalendarInfo;
import com.lorvodor.hxyxtoto.calendar.theme.IDayTheme;
import com.lorvodor.hxyxtoto.calendar.utils.DateUtils;
import com.lorvodor.hxyxtoto.calendar.utils.HolidayData;
import com.lorvodor.hxyxtoto.utils.Logger;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * MonthView Abstract
 */
public abstract class MonthView extends View {


    /**
     * -1 means not yet set, and setCalendarInfo then takes the day from its Calendar. 0 means
     * nothing is selected, since no cell holds day 0.
     */
    protected int mSelectDay = -1;
    //down x
    private int mDownX;
    //down y
    private int mDownY = 0;

    //default 7 columns
    protected int mColumnsNum = 7;
    protected int mRowNum = 6;

    //day theme
    protected IDayTheme mTheme;
    protected Paint mPaint;

    protected float mColumnSize;
    protected float mRowSize;
    protected float mBaseRowSize;
    protected float mDensity;

    /**
     * The year and 0-based month being displayed, not a chosen date.
     */
    protected int mSelectYear;
    protected int mSelectMonth;

    protected int mCurYear;
    protected int mCurMonth;
    protected int mCurDay;

    protected List<CalendarInfo> mListCalendarInfo = new ArrayList<>();
    private IDateClick mDateClick;


    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createTheme();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDensity = getResources().getDisplayMetrics().density;
        //column size is equal row size
        mColumnSize = Utils.getScreenWidth(context) * 1.0f / mColumnsNum;
        mRowSize = mColumnSize;
        mBaseRowSize = mColumnSize;
    }

    /**
     * initData
     */
    public void initData() {
        // Re-applies the current list only to reach its invalidate, which forces a redraw.
        setCalendarInfo(mListCalendarInfo);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST the width falls back to 300 dp; otherwise the spec size is used as is.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? (int) (300 * mDensity) : MeasureSpec.getSize(widthMeasureSpec);
        // Row count uses the displayed month, so the height fits its weeks.
        this.mRowNum = getMonthRowNumber(mSelectYear, mSelectMonth);
        //设置高度
        setMeasuredDimension(width, (int) (this.mRowNum * mBaseRowSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mTheme.colorMonthView());
        this.drawDate(canvas, mSelectYear, mSelectMonth, 0, 0);
    }

    /**
     * Indexed [week][weekday] and rebuilt on each draw, with 0 marking blank cells. doClickAction
     * reads it to map a tap to a day.
     */
    protected int[][] mDaysString;

    private void drawDate(Canvas canvas, int year, int month, int startRow, int startCol) {
        //画布保存
        canvas.save();
        //画布平移起点
        canvas.translate(startRow, startCol);
        mDaysString = new int[6][7];

        //计算有多少天
        int mDaysOfMonth = DateUtils.getMonthDays(year, month);
        //该月第一天是星期几
        int mWeekNumber = DateUtils.getFirstDayWeek(year, month);

        int j = 0;
        while (j < mDaysOfMonth) {
            // The first-day value is 1-based: with 3, day 1 lands at position 2, which is weekday
            // column 2 of week 0. The largest position, 30 + 7 - 1 = 36, still fits in week 5.
            int position = j + mWeekNumber - 1;
            int row = position % 7;
            int col = position / 7;
            mDaysString[col][row] = ++j;

            //画背景
            drawBG(canvas, row, col, year, mDaysString[col][row]);
            //画休息 上班 标签
            drawRest(canvas, row, col, year, month, mDaysString[col][row]);
            //画日期
            drawText(canvas, row, col, year, month, mDaysString[col][row]);
        }

        //画布恢复
        canvas.restore();

    }

    /**
     * 给选中日期画背景
     *
     * @param canvas canvas
     * @param row    row
     * @param col    col
     * @param year   year
     * @param day    day
     */
    protected abstract void drawBG(Canvas canvas, int row, int col, int year, int day);

    /**
     * 画上班 休息 标签
     *
     * @param canvas canvas
     * @param row    row
     * @param col    col
     * @param year   year
     * @param month  month
     * @param day    day
     */
    protected abstract void drawRest(Canvas canvas, int row, int col, int year, int month, int day);

    /**
     * 画日期数字
     *
     * @param canvas canvas
     * @param row    row
     * @param col    col
     * @param year   year
     * @param month  month
     * @param day    day
     */
    protected abstract void drawText(Canvas canvas, int row, int col, int year, int month, int day);

    /**
     * 触摸事件
     *
     * @param event event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so the view keeps receiving the gesture after ACTION_DOWN.
        // A tap is a down and an up less than 10 pixels apart on both axes, resolved at their
        // midpoint.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                //点事件
                if (Math.abs(upX - mDownX) < 10 && Math.abs(upY - mDownY) < 10) {
                    performClick();
                    doClickAction((upX + mDownX) / 2, (upY + mDownY) / 2);
                }
                break;
            default:
        }
        return true;
    }

    /**
     * 点击事件
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void doClickAction(int x, int y) {
        // Here row is the week and col is the weekday, the reverse of the names used in drawDate,
        // so both index mDaysString the same way.
        int row = (int) (y / mRowSize);
        int col = (int) (x / mColumnSize);
        // The selection changes only after the checks below, so a rejected tap keeps it.
        int tappedDay = mDaysString[row][col];

        CalendarInfo info = isCalendarInfo(mSelectYear, mSelectMonth, tappedDay);

        //空白格子
        if (tappedDay == 0) {
            return;
        } else {
            //今天及之前的日期不可点
            if (tappedDay <= mCurDay && mSelectMonth <= mCurMonth && mSelectYear == mCurYear) {
                // Today and earlier days are rejected in the current year while the displayed
                // month is not after the current one.
                return;
            }

            //周六、 周日放假 不可点
            if (info != null) {
                // Entries decide weekend handling: code 1 always blocks, code 0 blocks only in
                // columns 0 and 6, and code 2 stays clickable even there.
                if (info.rest == 1 || (info.rest == 0 && (col == 0 || col == 6))) {
                    return;
                }
            } else {
                if (col == 0 || col == 6) {
                    return;
                }
            }
        }

        //set select day
        setSelectDay(tappedDay);

        // The selection is stored and redrawn before the listener runs. The month is reported
        // 1-based and both parts are padded to two digits, so month index 2 and day 7 become 03
        // and 07.
        if (mDateClick != null) {
            String year = Integer.toString(mSelectYear);
            String month = mSelectMonth + 1 < 10 ? "0" + (mSelectMonth + 1) : Integer.toString(mSelectMonth + 1);
            String day = mSelectDay < 10 ? "0" + mSelectDay : Integer.toString(mSelectDay);
            mDateClick.onClickOnDate(year, month, day);
        }


    }

    /**
     * Goes through initData, so every int update triggers a redraw.
     */
    public void setSelectDay(int day) {
        this.mSelectDay = day;
        initData();
    }

    /**
     * Only parses and stores, with no redraw. A non-numeric string throws NumberFormatException,
     * and "07" gives 7.
     */
    public void setSelectDay(String day) {
        this.mSelectDay = Integer.parseInt(day);
        Logger.d("mSelectDay", "setSelectDay_mSelectDay:" + mSelectDay);
    }

    /**
     * get row number of the month
     *
     * @param year  year
     * @param month month
     * @return row number
     */
    protected int getMonthRowNumber(int year, int month) {
        int row = 0;
        int mDaysOfMonth = DateUtils.getMonthDays(year, month);
        int mWeekNumber = DateUtils.getFirstDayWeek(year, month);
        // The cells used before day 1 plus the days, rounded up to whole weeks: 31 days starting
        // at 5 fill 35 cells, which is 5 rows; starting at 6, they fill 36 cells, which is 6 rows.
        int mTotal = mDaysOfMonth + mWeekNumber - 1;
        row = mTotal % 7 == 0 ? mTotal / 7 : mTotal / 7 + 1;

        return row;
    }

    public void setCalendarInfo(List<CalendarInfo> list) {
        mListCalendarInfo = list;
        invalidate();
    }

    //设置当前日期和显示的月份
    public void setCalendarInfo(Calendar date) {
        Calendar currDate = Calendar.getInstance();
        mCurYear = currDate.get(Calendar.YEAR);
        mCurMonth = currDate.get(Calendar.MONTH);
        mCurDay = currDate.get(Calendar.DAY_OF_MONTH);

        mSelectYear = date.get(Calendar.YEAR);
        mSelectMonth = date.get(Calendar.MONTH);

        Logger.d("mSelectDay", "setCalendarInfo_mSelectDay:" + mSelectDay);
        if (mSelectDay == -1) {
            mSelectDay = date.get(Calendar.DAY_OF_MONTH);
        }

        // HolidayData returns a fresh empty list, so while there are no entries this branch runs
        // on every call.
        if (mListCalendarInfo.isEmpty()) {//如果没有设置日历信息 则获取默认法定假期
            mListCalendarInfo = new HolidayData().getHolidayData();
        }

        // The View selected flag set by the caller decides whether the day survives. A rest entry,
        // or a Calendar that DateUtils.isWeekend accepts, clears it to 0; anything else keeps
        // mSelectDay. The final setSelectDay re-applies whichever value remains and redraws. When
        // the flag is not set, the day becomes 0.
        if (isSelected()) {
            CalendarInfo info = isCalendarInfo(mSelectYear, mSelectMonth, mSelectDay);
            if (info != null && (info.rest == 0 || info.rest == 2)) {
                setSelectDay(mSelectDay);
            } else if ((info != null && info.rest == 1) || DateUtils.isWeekend(date)) {
                setSelectDay(0);
            }

            setSelectDay(mSelectDay);
        } else {
            setSelectDay(0);
        }

    }

    /**
     * Linear search that returns the first entry matching year, 0-based month and day, or null
     * when the list is null, empty or has no match.
     */
    protected CalendarInfo isCalendarInfo(int year, int month, int day) {
        if (mListCalendarInfo != null && mListCalendarInfo.size() != 0) {
            for (CalendarInfo info : mListCalendarInfo) {
                if (info.day == day && info.month == month && info.year == year)
                    return info;
            }
        }
        return null;
    }

    protected abstract void createTheme();

    public void setDateClick(IDateClick event) {
        this.mDateClick = event;
    }

    public void setTheme(IDayTheme theme) {
        this.mTheme = theme;
    }

    public interface IDateClick {
        void onClickOnDate(String year, String month, String day);
    }
}
