/*
 * Paints each day cell of a month grid for the drawDate loop in MonthView: a filled background for
 * the selected day, a marker circle with a work or rest label for matching CalendarInfo entries,
 * and the day text with its colouring. The row argument is the horizontal cell index (weekday
 * column) and col is the vertical one (week), so x comes from row and y from col. Columns 0 and 6
 * are treated as the weekend. Colours and sizes come from the theme, with sizes converted from dp
 * to pixels using the stored context.
 */
package com.lorvodor.hxyxtoto.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorvodor.hxyxtoto.calendar.entity.CalendarInfo;
import com.lorvodor.hxyxtoto.calendar.theme.DefaultDayTheme;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * GridMonthView
 */
public class GridMonthView extends MonthView {

    /**
     * Held for dp-to-pixel conversion while drawing. It is still null while the superclass
     * constructor runs createTheme.
     */
    private Context mContext;

    public GridMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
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
    @Override
    protected void drawBG(Canvas canvas, int row, int col, int year, int day) {
        // Days start at 1, so a selection of 0 or -1 never fills a cell. The rectangle is inset
        // one pixel per side: with 100-pixel cells, column 1 fills from 101 to 199 horizontally.
        if (day == mSelectDay && year == mSelectYear) {
            float left = mColumnSize * row + 1;
            float top = mRowSize * col + 1;
            float right = left + mColumnSize - 2;
            float bottom = top + mRowSize - 2;
            mPaint.setColor(mTheme.colorSelectBG());
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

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
    @Override
    protected void drawRest(Canvas canvas, int row, int col, int year, int month, int day) {
        if (mListCalendarInfo != null && mListCalendarInfo.size() > 0) {
            // Every matching entry is drawn with no early exit, so duplicate entries paint over
            // each other. Only rest codes 1 and 2 get a marker.
            for (CalendarInfo info : mListCalendarInfo) {
                //必须是同一年
                if (info.day == day && info.year == year && info.month == month && (info.rest == 2 || info.rest == 1)) {
                    if (info.rest == 2) {
                        mPaint.setColor(mTheme.colorRestDecor());
                    } else {
                        mPaint.setColor(mTheme.colorWorkDecor());
                    }

                    mPaint.setStyle(Paint.Style.FILL);
                    // The marker sits 80% across and 20% down the cell: with 100-pixel cells,
                    // column 2 of week 1 centres it at 280, 120.
                    float x = (float) (row * mColumnSize + mColumnSize * 0.8);
                    float y = (float) (col * mRowSize + mRowSize * 0.2);
                    canvas.drawCircle(x, y, Utils.dp2pxFloat(mContext, mTheme.sizeDecor()), mPaint);

                    mPaint.setStyle(Paint.Style.FILL);

                    // Code 2 puts the work label on the rest-decor circle, and code 1 puts the
                    // rest label on the work-decor circle. Half the glyph width is used as half
                    // its height to centre the glyph on the circle.
                    if (info.rest == 2) {
                        mPaint.setTextSize(Utils.dp2pxFloat(mContext, mTheme.sizeDesc()));
                        mPaint.setColor(mTheme.colorWork());
                        canvas.drawText("班", x - mPaint.measureText("班") / 2, y + mPaint.measureText("班") / 2 - 2, mPaint);
                    } else if (info.rest == 1) {
                        mPaint.setTextSize(Utils.dp2pxFloat(mContext, mTheme.sizeDesc()));
                        mPaint.setColor(mTheme.colorRest());
                        canvas.drawText("休", x - mPaint.measureText("休") / 2, y + mPaint.measureText("休") / 2 - 2, mPaint);
                    }
                }
            }
        }
    }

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
    @Override
    protected void drawText(Canvas canvas, int row, int col, int year, int month, int day) {
        mPaint.setTextSize(Utils.dp2pxFloat(mContext, mTheme.sizeDay()));
        // Horizontally centred: half the cell width left over after the text width is added to the
        // cell's left edge.
        float x_text = (float) (row * mColumnSize + (mColumnSize - mPaint.measureText(day + "")) / 2);
        // Subtracting half of ascent plus descent (ascent is negative) moves the baseline so the
        // glyphs centre on the middle of the cell.
        float y_text = (float) (col * mRowSize + mRowSize / 2 - (mPaint.ascent() + mPaint.descent()) / 2);

        mPaint.setStyle(Paint.Style.STROKE);

        CalendarInfo info = isCalendarInfo(year, month, day);
        if (day == mCurDay && month == mCurMonth && mSelectYear == mCurYear) {
            // A separate Paint draws today's one-pixel outline, so the style and colour of mPaint
            // are left untouched.
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            float left = mColumnSize * row + 1;
            float top = mRowSize * col + 1;
            float right = left + mColumnSize - 2;
            float bottom = top + mRowSize - 2;
            p.setColor(mTheme.colorSelectBG());
            p.setStrokeWidth(1);
            canvas.drawRect(left, top, right, bottom, p);
        }
        // The selected day shows today's label, the entry description or the number, then a
        // smaller caption one day-text size lower.
        if (day == mSelectDay) {
            if (day == mCurDay && month == mCurMonth && mSelectYear == mCurYear) {// 选择日期为今天
                x_text = (float) (row * mColumnSize + (mColumnSize - mPaint.measureText("今天")) / 2);
                mPaint.setColor(mTheme.colorSelectDay());
                canvas.drawText("今天", x_text, y_text, mPaint);
            } else {
                mPaint.setColor(mTheme.colorSelectDay());

                if (info != null && !TextUtils.isEmpty(info.des)) {
                    if (info.rest == 1) {
                        mPaint.setColor(Color.GRAY);
                    }
                    x_text = (float) (row * mColumnSize + (mColumnSize - mPaint.measureText(info.des)) / 2);
                    canvas.drawText(info.des, x_text, y_text, mPaint);
                } else {
                    canvas.drawText(day + "", x_text, y_text, mPaint);
                }
            }

            mPaint.setTextSize(Utils.dp2pxFloat(mContext, mTheme.sizeDesc()));
            mPaint.setColor(mTheme.colorSelectDay());
            canvas.drawText("预约", (int) (row * mColumnSize + (mColumnSize - mPaint.measureText("预约")) / 2), (int) (y_text + Utils.dp2pxFloat(mContext, mTheme.sizeDay())), mPaint);
        } else {
            if (day == mCurDay && month == mCurMonth && mSelectYear == mCurYear) {
                x_text = (float) (row * mColumnSize + (mColumnSize - mPaint.measureText("今天")) / 2);
                mPaint.setColor(mTheme.colorToday());
                canvas.drawText("今天", x_text, y_text, mPaint);
            } else {
                mPaint.setColor(mTheme.colorWeekday());
                if (info != null) {
                    // && binds tighter than ||, so the last three tests form one past-day check:
                    // an earlier day of a month up to the current one, in the current year.
                    if (info.rest == 1 || (info.rest == 0 && (row == 0 || row == 6)) || day < mCurDay && month <= mCurMonth && year == mCurYear) {
                        mPaint.setColor(Color.GRAY);
                    }
                    x_text = (float) (row * mColumnSize + (mColumnSize - mPaint.measureText(info.des)) / 2);
                    canvas.drawText(info.des, x_text, y_text, mPaint);
                } else {
                    //周六 周末 和过了的日期不可点击
                    if (row == 0 || row == 6 || (day < mCurDay && month <= mCurMonth && year == mCurYear)) {
                        mPaint.setColor(Color.GRAY);
                    }
                    canvas.drawText(day + "", x_text, y_text, mPaint);
                }
            }
        }
    }

    /**
     * 创建主题
     */
    @Override
    protected void createTheme() {
        // Runs from the MonthView constructor before this class's fields are set, so it must not
        // use mContext.
        mTheme = new DefaultDayTheme();
    }
}
