/*
 * A WebView with a thin horizontal ProgressBar at its top edge. The bar follows page loading and
 * hides when loading reaches 100.
 */
package com.obvevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {
	private ProgressBar mProgressBar;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is 3 dp tall, converted to pixels by truncation, and placed at x 0, y 0 inside
		// the WebView: at density 2.75 it gets 8 px.
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
		// A later setWebChromeClient call replaces this client, and the bar then stops following
		// progress.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Any value below 100 shows the bar again, so a new load after a finished one
				// brings it back.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
