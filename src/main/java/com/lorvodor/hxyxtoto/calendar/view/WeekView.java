/*
 * Draws a one-row header of seven weekday labels, Sunday first, on a themed background. onMeasure
 * picks the size: under an AT_MOST spec it uses a fixed 300dp by 30dp, otherwise whatever size the
 * spec gives. onDraw fills the background, draws a top and a bottom rule, then splits the width
 * into seven equal cells and centres each label in its cell. The colours, line width and text size
 * all come from a DefaultWeekTheme set in the constructor.
 */
package com.lorvodor.hxyxtoto.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorvodor.hxyxtoto.calendar.theme.DefaultWeekTheme;
import com.lorvodor.hxyxtoto.calendar.theme.IWeekTheme;

/**
 * 星期View
 */
public class WeekView extends View {

    /**
     * Index 0 is Sunday and index 6 is Saturday, which matches the seven cells onDraw lays out
     * from left to right.
     */
    private String[] mWeekString = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    private DisplayMetrics mDisplayMetrics;
    private Paint mPaint;
    private IWeekTheme mIWeekTheme;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mDisplayMetrics = getResources().getDisplayMetrics();
        mPaint = new Paint();
        mIWeekTheme = new DefaultWeekTheme();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // Under AT_MOST the fixed 30dp is used even if it is larger than the given maximum;
        // EXACTLY and UNSPECIFIED keep the spec size, which under UNSPECIFIED may be 0.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = (int) (30 * mDisplayMetrics.density);
        }
        height = heightSize;

        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (300 * mDisplayMetrics.density);
        }
        width = widthSize;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int measuredWidth = getWidth();
        int measuredHeight = getHeight();

        canvas.drawColor(mIWeekTheme.colorWeekView());

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mIWeekTheme.colorTopLinen());
        mPaint.setStrokeWidth(mIWeekTheme.sizeLine());
        canvas.drawLine(0, 0, measuredWidth, 0, mPaint);
        mPaint.setColor(mIWeekTheme.colorBottomLine());
        canvas.drawLine(0, measuredHeight, measuredWidth, measuredHeight, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        // The theme size is multiplied by scaledDensity, so it is read as sp and follows the
        // user's font scale.
        float textSize = mIWeekTheme.sizeText() * mDisplayMetrics.scaledDensity;
        mPaint.setTextSize(textSize);

        // Integer division drops any remainder. For example, width 700 gives cells of 100px, and a
        // 40px-wide label at i = 2 starts at x = 200 + 30 = 230.
        int itemWidth = measuredWidth / 7;
        for (int i = 0; i < mWeekString.length; i++) {
            String s = mWeekString[i];
            int startX = itemWidth * i;

            int strokeWidth = (int) mPaint.measureText(s);
            int x = startX + (itemWidth - strokeWidth) / 2;

            // Centres the text vertically by its ascent and descent. For example, height 90,
            // ascent -30 and descent 8 give a baseline of 45 + 11 = 56.
            int y = (int) (measuredHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2);
            // The colour is set before every label because the paint is shared between the rules
            // and all the labels.
            if (s.contains("日") || s.contains("六")) {
                mPaint.setColor(mIWeekTheme.colorWeekend());
            } else {
                mPaint.setColor(mIWeekTheme.colorWeekday());
            }

            canvas.drawText(s, x, y, mPaint);
        }

    }
}
