/*
 * Shows one network image, whose address arrives in the "url" extra, by building a tiny HTML page
 * around it and loading that page into a WebView. The page is just a style rule and an img tag.
 * The back button is the only other control.
 */
package com.lorvodor.hxyxtoto.ui.activity.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;

/**
 * 显示网络图片
 */

public class LoadImageActivity extends BaseActivity {

    private String url;
    private WebView webView;
    private ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_image);
        initView();
    }

    private void initView() {
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.wv_load_image);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // escape the url so it cannot break out of the src attribute
        String safeUrl = url == null ? null : TextUtils.htmlEncode(url);
        // String concatenation turns a missing extra into the literal text null inside src.
        String data = "<img src='" + safeUrl + "'/>";
        // Width 100% scales the image to the WebView's width, so small and large images alike fill
        // the screen horizontally.
        String head = "<style type=\"text/css\">img{width:100%}</style>";
        // No base URL is supplied, so only an absolute image address has anything to load from.
        webView.loadDataWithBaseURL(null, head + data, "text/html", "UTF-8", null);
        btnBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
