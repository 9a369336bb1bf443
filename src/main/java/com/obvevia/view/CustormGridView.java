/*
 * A GridView that measures itself tall enough for every row, so all items show when it sits inside
 * another scrolling container.
 */
package com.obvevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView，放在列表里使用
 */
public class CustormGridView extends GridView {

	public CustormGridView(Context context) {
		super(context);
	}

	public CustormGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets the grid report the full height of all its rows. The value
		// is shifted right by two because a MeasureSpec keeps its mode in the top two bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
