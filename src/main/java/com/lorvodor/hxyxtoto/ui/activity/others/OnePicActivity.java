/*
 * Shows a list of image URLs from the "images" intent extra as one HTML page in a WebView. Each
 * URL becomes an img tag, and a style rule stretches every image to the full page width; the back
 * button closes the screen.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;

import java.util.ArrayList;

public class OnePicActivity extends BaseActivity{

	private ImageButton btnBack;
	private WebView imgView;

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_back:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credentials_detail);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		imgView = (WebView) findViewById(R.id.wv_img_contents);

		ArrayList<String> list = (ArrayList<String>) getIntent().getSerializableExtra("images");
		// The loop builds the page by appending one img tag per entry, so an empty list gives a
		// page holding only the style rule.
		String contents = "";
		for (String str : list){
			// escape the url so it cannot break out of the src attribute
			String body = "<img src='" + TextUtils.htmlEncode(String.valueOf(str)) + "'/>";
			contents = contents + body;
		}

		contents = "<style type=\"text/css\">img{width:100%}</style>" + contents;
		WebSettings webSettings = imgView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF -8");
		// With a null base URL the page has no origin of its own, so each image is fetched from
		// the absolute URL in its src.
		imgView.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);

		btnBack.setOnClickListener(this);
	}
}
