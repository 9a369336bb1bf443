/*
 * A ViewPager that ignores swipes, so pages change only when code calls setCurrentItem.
 */
package com.obvevia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手指滑动切换的ViewPager，只能用setCurrentItem切换
 */
public class ForbidSlideViewPager extends ViewPager {

	public ForbidSlideViewPager(Context context) {
		super(context);
	}

	public ForbidSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because the pager never intercepts, touches go to the pages' own views. Returning false
		// from onTouchEvent means the pager never drags itself.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
