/*
 * Draws a strike-through over the normal text rendering by painting one stroke across the view
 * after the superclass has drawn its text.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带删除线的TextView,需要重写onDraw方法来画线。
 */
public class DeleteTextView extends AppCompatTextView {

    public DeleteTextView(Context context) {
        super(context);
    }

    public DeleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = getPaint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        // Uses the text paint, so the line takes the text colour. It runs slightly slanted from
        // 40% to 60% of the height; with integer math, a 45px-high view gives y from 18 to 27.
        canvas.drawLine(0, getHeight() * 4 / 10, getWidth(), getHeight() * 6 / 10, paint);
    }
}
