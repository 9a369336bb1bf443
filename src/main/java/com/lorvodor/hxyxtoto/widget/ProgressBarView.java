/*
 * Draws a segmented level bar: a border, one cell per entry of levelArrays with separator lines
 * between cells, a solid fill over each completed level, and a gradient fill in the current cell
 * sized by how far point lies between the surrounding thresholds. setLevelArrays and setPoint
 * recompute levelTotal and currentLevel through getLevel and then request a redraw. onMeasure and
 * setLevelArrays derive the cell width from the measured width. Thresholds are read as ascending
 * cumulative point totals, one per level.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.utils.Utils;

public class ProgressBarView extends View {

    /**
     * Point threshold that ends each level; index i is the end of level i.
     */
    private int[] levelArrays;  // 等级数组总点数
    private int point;  //在前台提供的总点数
    private int levelTotal;  //等级总数
    private int width;  //item宽度
    private int height; //item高度
    private int separatorColor;  //分隔符颜色
    private float separatorSize;  //分隔符大小
    private int borderColor; //边框颜色
    private int gradientStartColor;  //渐变左色
    private int gradientEndColor;  //渐变右色
    private int currentLevel; // 当前等级
    private Paint paint;  //画笔

    public ProgressBarView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cell width uses the measured size just set by super.onMeasure. With no levels the whole
        // width is one cell.
        width = levelTotal == 0 ? getMeasuredWidth() : (getMeasuredWidth() / levelTotal);
        height = getMeasuredHeight();
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index 0 to 4 of the LevelProgressBar styleable, and the second
        // argument of each getter is the fallback used when that attribute is absent.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LevelProgressBar);
        separatorSize = attributes.getDimension(4, Utils.dp2pxInteger(context, 0.5f));
        separatorColor = attributes.getColor(3, 0xffff0000);
        borderColor = attributes.getColor(0, 0xffff0000);
        gradientStartColor = attributes.getColor(2, 0xff0000ff);
        gradientEndColor = attributes.getColor(1, 0xff00ff00);
        attributes.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        // levelArrays is still null here, so levelTotal and currentLevel both start at 0.
        getLevel();
    }

    public void setLevelArrays(int[] levelArrays) {
        this.levelArrays = levelArrays;
        getLevel();
        // Recomputed here because a new level count does not by itself trigger onMeasure. The
        // integer division drops any remainder: a 301 px view with 3 levels gets 100 px cells and
        // 1 px left at the right edge.
        width = levelTotal == 0 ? getMeasuredWidth() : (getMeasuredWidth() / levelTotal);
        invalidate();
    }

    public void setPoint(int point) {
        // A negative point is ignored and the previous value is kept.
        if (point >= 0) {
            this.point = point;
            getLevel();
            invalidate();
        }
    }

    private void getLevel() {
        levelTotal = (this.levelArrays == null) ? 0 : this.levelArrays.length;
        currentLevel = getCurrentLevel();
    }

    /**
     * Returns the index of the first threshold above point, or the array length once point reaches
     * the last one. With {100, 300, 600}, a point of 250 gives 1 and a point of 600 gives 3.
     */
    private int getCurrentLevel() {
        if (this.levelArrays == null || this.levelArrays.length == 0)
            return 0;
        for (int i = 0; i < levelArrays.length; i++) {
            if (point < levelArrays[i]) {
                return i;
            }
        }
        return levelArrays.length;
    }

    /**
     * False when point equals a threshold exactly. In that case the next cell would have zero
     * progress, so onDraw skips the partial segment.
     */
    private boolean isNotFullLevel() {
        if (levelArrays == null || levelArrays.length == 0) {
            return false;
        }
        for (int item : levelArrays) {
            if (item == point) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(separatorSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        // The border spans the full view width but uses the height captured in onMeasure.
        canvas.drawRect(0, 0, getWidth(), height, paint);
        // Reset restores the default fill style and colour so each layer starts clean.
        paint.reset();

        if (levelTotal > 1) { // 绘制分隔符
            paint.setStrokeWidth(separatorSize);
            paint.setColor(separatorColor);
            for (int i = 0; i < levelTotal - 1; i++) {
                // Draws levelTotal - 1 separators, each at a cell boundary x = width * (i + 1).
                canvas.drawLine(width * (i + 1), 0, width * (i + 1), height, paint);
            }
            paint.reset();
        }
        if (levelArrays != null && levelArrays.length > 0) { // 绘制满等级
            paint.setColor(gradientStartColor);
            paint.setStrokeWidth(separatorSize);
            for (int i = 0; i < currentLevel; i++) {
                // Each completed cell stops separatorSize short of the next separator so the line
                // stays visible. The last cell runs to its right edge because no separator follows
                // it.
                float marke = (i == levelArrays.length - 1) ? width * (i + 1) : (width * (i + 1) - separatorSize);
                canvas.drawRect(width * i, 0, marke, height, paint);
            }
            paint.reset();
        }
        // levelArrays is non-null here because isNotFullLevel returned true. The partial cell is
        // drawn only when point lies strictly inside a level below the top one.
        if (isNotFullLevel() && currentLevel != levelArrays.length) {  // 绘制当前等级
            float the = 0;
            if (currentLevel == 0) {
                the = (float) point / (float) levelArrays[0];
            } else {
                // With {100, 300, 600} and a point of 250, currentLevel is 1 and the fraction is
                // (250 - 100) / (300 - 100) = 0.75, so the fill covers three quarters of the
                // second cell.
                the = (float) (point - levelArrays[currentLevel - 1]) / (float) (levelArrays[currentLevel] - levelArrays[currentLevel - 1]);
            }
            Rect rectToFill1 = new Rect(currentLevel * width, 0, (int) (currentLevel * width + (width * the)), height);
            // The gradient spans only the filled part, so both end colours appear whatever the
            // progress.
            LinearGradient gradient = new LinearGradient(currentLevel * width, 0, (int) (currentLevel * width + (width * the)), 0, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
            canvas.drawRect(rectToFill1, paint);
            paint.reset();
        }
    }
}
