/*
 * A ScrollView that passes every scroll change, with the new and old offsets, to one listener.
 */
package com.obvevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView
 */
public class MyScrollView extends ScrollView {
	private OnScrollChangedListener mListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Calling super first keeps ScrollView's own handling. The listener is optional, and
		// setting a new one replaces the previous one.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mListener != null) {
			mListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
