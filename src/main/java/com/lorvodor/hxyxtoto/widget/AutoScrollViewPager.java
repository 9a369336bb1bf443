/*
 * Turns pages on a timer driven by a main-thread Handler. startAutoScroll sets isAutoScroll and
 * posts one delayed message; each message advances a page and posts the next, forming a loop.
 * Touches pause and resume the loop in dispatchTouchEvent. Detaching cancels the pending message
 * and attaching restarts it, while isAutoScroll is kept.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager，startAutoScroll 后每隔 INTERVAL 翻到下一页；可设置触摸时暂停
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int INTERVAL = 3000;
    private static final int WHAT_SCROLL = 0;

    private boolean isAutoScroll = false;
    private boolean stopScrollWhenTouch = true;
    private boolean isStopByTouch = false;

    /**
     * Bound to the main Looper, so setCurrentItem always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SCROLL) {
                scrollOnce();
                sendScrollMessage();
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage();
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void sendScrollMessage() {
        // Clearing first keeps at most one pending message, so repeated starts or touches don't
        // stack up and speed up scrolling.
        handler.removeMessages(WHAT_SCROLL);
        handler.sendEmptyMessageDelayed(WHAT_SCROLL, INTERVAL);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // Wraps to the first page after the last: with 3 pages, item 2 gives (2 + 1) % 3 = 0. With
        // one page or none the loop keeps ticking but nothing moves.
        setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // Only a pause caused by this touch is resumed on UP or CANCEL. Auto scroll therefore
            // never starts here if it was not running when the finger went down.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                isAutoScroll = false;
                handler.removeMessages(WHAT_SCROLL);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isAutoScroll survives detachment, so a pager that is attached again resumes scrolling.
        if (isAutoScroll) {
            sendScrollMessage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停止发送，避免泄漏
        handler.removeMessages(WHAT_SCROLL);
        super.onDetachedFromWindow();
    }
}
