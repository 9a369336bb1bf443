/*
 * Shows a page in a ProgressWebView with JavaScript on, titled from the "title" extra and loaded
 * from the "url" extra. Back, from either the header button or the system key, first steps back
 * through the page history and closes the screen only when no history is left.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvevia.utils.MResource;
import com.obvevia.view.ProgressWebView;

/**
 * 网页界面：标题栏显示传入的title，页面加载传入的url
 */
public class MyWebViewActivity extends BaseActivity {
	private ProgressWebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_mywebview_layout"));
		TextView title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		title.setText(getIntent().getStringExtra("title"));
		findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so the header button also walks the page history
				// before closing.
				onBackPressed();
			}
		});
		mWebView = (ProgressWebView) findViewById(MResource.getIdByName(mContext, "id", "mywebview_content"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本界面打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
