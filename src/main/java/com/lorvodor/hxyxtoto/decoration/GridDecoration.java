/*
 * Draws grid divider bars behind the children of a RecyclerView laid out by a GridLayoutManager.
 * The constructor turns the divider size from dp into pixels and resolves the colour into a fill
 * paint. onDraw checks the layout manager and then calls drawGridView. drawGridView paints a bar
 * under each row and then bars between columns, sized from the attached children. With any other
 * layout manager, nothing is drawn.
 */
package com.lorvodor.hxyxtoto.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * RecyclerView的分割线，配合GridLayoutManager使用
 */
public class GridDecoration extends RecyclerView.ItemDecoration {

    private int width = 0;    //分割线的大小（px）
    private int color = Color.WHITE;    //分割线的颜色
    private Paint mPaint;

    public GridDecoration(Context context, int dividerSize, int colorId) {
        // This pixel width is the thickness of every bar drawn in drawGridView.
        this.width = Utils.dp2pxInteger(context, dividerSize);
        this.color = ContextCompat.getColor(context, colorId);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The instanceof check also guards the cast to GridLayoutManager in drawGridView.
        if (parent.getLayoutManager() != null
                && parent.getLayoutManager() instanceof GridLayoutManager) {
            drawGridView(c, parent);
        }
    }

    /**
     * 先在每行底部画横线，再在各列之间画竖线
     */
    private void drawGridView(Canvas c, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // This counts only the children currently attached, not the adapter's items, so rows are
        // counted over the visible part of the grid.
        int childCount = parent.getChildCount();
        int spanCount = gridLayoutManager.getSpanCount();
        // Stops before dividing by zero, and before getChildAt(0) is used with no children.
        if (childCount == 0 || spanCount == 0) return;
        // Rounds up to whole rows. For example, 7 children with 3 spans gives 2 + 1 = 3 rows.
        int lineCount = childCount / spanCount + ((childCount % spanCount > 0) ? 1 : 0);
        int childTop;
        int childBottom;
        int childLeft;
        int childRight;
        // 画横线
        for (int line = 0; line < lineCount; line++) {
            // Picks the first child of each row. With 3 spans these are indices 0, 3 and 6.
            View child = parent.getChildAt(line * spanCount);
            childBottom = child.getBottom() + width;
            childTop = child.getBottom();
            childLeft = child.getLeft();
            // The bar starts at the row's left edge and runs the RecyclerView's full measured
            // width.
            childRight = child.getLeft() + parent.getMeasuredWidth();

            if (mPaint != null) {
                c.drawRect(childLeft, childTop, childRight, childBottom, mPaint);
            }
        }
        View child = parent.getChildAt(0);
        // 画竖线
        for (int row = 0; row < spanCount - 1; row++) {
            // Every column is assumed to be as wide as the first child. For example, left 0 and
            // width 200 with 3 spans put bars at x = 200 and x = 400.
            childLeft = child.getLeft() + child.getMeasuredWidth() * (row + 1);
            childRight = childLeft + width;
            childTop = child.getTop();
            childBottom = child.getMeasuredHeight() * lineCount;
            if (mPaint != null) {
                c.drawRect(childLeft, childTop, childRight, childBottom, mPaint);
            }
        }
    }

}
