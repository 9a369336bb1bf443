/*
 * Scroll view that passes every scroll-position change to one optional listener and takes over a
 * touch gesture once it has moved vertically by more than the system touch slop. Each constructor
 * reads the slop, so the threshold is set whichever way the view is created.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，回调滑动变化，纵向滑动超过阈值时拦截触摸事件
 */

public class ObservableScrollView extends ScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is held; setting a new one replaces the old one, and null stops the
     * callbacks.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    public ObservableScrollView(Context context){
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first, so the view's own scroll handling is done before the listener sees the
        // new and old offsets.
        super.onScrollChanged(x, y, oldx, oldy);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    private int downX;
    private int downY;
    //成员变量mTouchSlop，作为滑动事件的阈值
    private int mTouchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //获取坐标
                downX = (int) ev.getRawX();
                // Raw screen coordinates are used so that the distance is not thrown off as the
                // content scrolls under the finger.
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //获取当前坐标
                int moveY = (int) ev.getRawY();
                //判断当前的Y坐标和按下的坐标之差的绝对值已经超出我们的mTouchSlop，已经是滚动事件，不要再传递事件给子view
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    // With a slop of 24 px, a move from 300 to 330 gives 30 > 24, so the gesture
                    // is intercepted; a 20 px move still falls through to the default decision.
                    return true;
                }

        }
        // Down events and small moves leave the choice to ScrollView's own logic.
        return super.onInterceptTouchEvent(ev);
    }
}
