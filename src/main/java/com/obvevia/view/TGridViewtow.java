/*
 * A vertical block of a title, a loading spinner and a two-column GridView that fills the rest.
 * The title kept in mTitleStr can be set apart from the one shown, so getTitleStr returns the last
 * value given to either setter.
 */
package com.obvevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 二级分类：标题、加载条加网格
 */
public class TGridViewtow extends LinearLayout {
	private TextView mTitle;
	private ProgressBar mBar;
	private GridView mGridView;
	/**
	 * Both setters write this, but only setTitle changes the text on screen, so it may differ from
	 * what the title view shows.
	 */
	private String mTitleStr;

	public TGridViewtow(Context context) {
		super(context);
		init(context);
	}

	public TGridViewtow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTitle = new TextView(context);
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mBar = new ProgressBar(context);
		addView(mBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mGridView = new GridView(context);
		// The grid always has two columns, whatever its width.
		mGridView.setNumColumns(2);
		addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Takes a View visibility constant. GONE also frees the spinner's space for the grid.
	 */
	public void setBar(int visibility) {
		mBar.setVisibility(visibility);
	}

	public void setAdapter(ListAdapter adapter) {
		mGridView.setAdapter(adapter);
	}

	/**
	 * 显示标题并记下
	 */
	public void setTitle(String title) {
		mTitleStr = title;
		mTitle.setText(title);
	}

	/**
	 * 只记下标题，不显示
	 */
	public void setTitleStr(String title) {
		mTitleStr = title;
	}

	public String getTitleStr() {
		return mTitleStr;
	}
}
