/*
 * Shows one page in an embedded WebView. Callers build the launch Intent with newIntent, and
 * onCreate reads the "url" and "title" extras back. Both the back button and system back step
 * through the page history before leaving the screen.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;

/**
 * 网页界面：在应用内打开一个链接，标题栏显示传入的标题。
 */
public class WebViewActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvTitle;
    private WebView webView;

    /**
     * These extra keys must match the ones onCreate reads; a null title leaves the title bar
     * empty.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_view);

        tvTitle.setText(getIntent().getStringExtra("title"));
        btnBack.setOnClickListener(this);
        // JavaScript and DOM storage are switched on so pages that rely on scripts or localStorage
        // can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, so after following links one press returns to the
        // previous page; only at the first page does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
