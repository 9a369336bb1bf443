/*
 * A vertical pair of a bold title and an HTML-formatted content text, both built in code. The
 * title starts from the android:text set on the view in a layout.
 */
package com.obvevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 症状详情的一项：小标题加内容；布局里的android:text是默认小标题
 */
public class SymptomTextView extends LinearLayout {
	private TextView mTitle;
	private TextView mContent;

	public SymptomTextView(Context context) {
		this(context, null);
	}

	public SymptomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTitle = new TextView(context);
		mTitle.getPaint().setFakeBoldText(true);
		addView(mTitle);
		mContent = new TextView(context);
		addView(mContent);
		// Only android:text is requested, so index 0 is that attribute. Without it the title stays
		// empty. The TypedArray is recycled right after the read.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		mTitle.setText(a.getText(0));
		a.recycle();
	}

	public void setItemTitle(String title) {
		mTitle.setText(title);
	}

	public void setContent(String content) {
		// The content is parsed as HTML, so tags in it become styling rather than literal text.
		mContent.setText(Html.fromHtml(content));
	}
}
