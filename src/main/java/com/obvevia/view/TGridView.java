/*
 * A vertical layout of a loading spinner above a ListView that fills the remaining space. Callers
 * toggle the spinner and either hand the list an adapter or take the list itself from
 * getmGridView.
 */
package com.obvevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 一级分类列表：加载条加列表
 */
public class TGridView extends LinearLayout {
	private ProgressBar mBar;
	private ListView mGridView;

	public TGridView(Context context) {
		super(context);
		init(context);
	}

	public TGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mBar = new ProgressBar(context);
		addView(mBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mGridView = new ListView(context);
		addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE. With GONE the list moves up into the spinner's space.
	 */
	public void setBar(int visibility) {
		mBar.setVisibility(visibility);
	}

	public ListView getmGridView() {
		return mGridView;
	}

	public void setAdapter(ListAdapter adapter) {
		mGridView.setAdapter(adapter);
	}
}
