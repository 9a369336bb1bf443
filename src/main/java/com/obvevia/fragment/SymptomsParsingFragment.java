/*
 * Loads a recuperation suggestion from the SelfReportEntity in the activity's intent into a
 * WebView. initWebViewData takes the disease item at index 8 and, if it has a RecuperateItem,
 * treats its suggestion as a URL: it rewrites one path, strips paragraph tags, trims the text and
 * loads it. Otherwise it shows a fixed message. The installed WebViewClient then takes every link
 * click, so the page never navigates on its own.
 */
package com.obvevia.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvevia.bean.DiseaseItems;
import com.obvevia.bean.SelfReportEntity;
import com.obvevia.utils.JumpOutUtils;
import com.obvevia.utils.MResource;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 日常实用方案
 * */

public class SymptomsParsingFragment extends Fragment {
	
	private WebView mWebView;
	private View mView;
	private Context mContext;
	private SelfReportEntity entity;
	private String strUrl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = getActivity();
		mView = inflater.inflate(MResource.getIdByName(this.getActivity(), "layout", "zcyy_symptoms_parsing"),
				container, false);
		mWebView = (WebView) mView.findViewById(MResource.getIdByName(this.getActivity(), "id", "seek_durg_detail_item_contenttt"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		initWebViewData();
		return mView;
	}
	
	private void initWebViewData() {
		try {
			entity = (SelfReportEntity) this.getActivity().getIntent().getSerializableExtra(
					"SelfReportEntity");
			// If the list has fewer than nine items or any step throws, the empty catch swallows
			// it: nothing is loaded and the WebViewClient below is never installed.
			if (((DiseaseItems) entity.getData().getDiseaseItems().get(8)).getRecuperateItem()!=null) {
				strUrl = ((DiseaseItems) entity.getData().getDiseaseItems().get(8)).getRecuperateItem().getSuggestion();
				strUrl = strUrl.replaceAll("app.clinic.example/tlfa/", "app.clinic.example/kad/");
				// The suggestion arrives wrapped in paragraph tags, so "<p> X </p>" becomes "X"
				// once the tags are removed and the text is trimmed.
				strUrl = strUrl.replaceAll("<p>", "");
				strUrl = strUrl.replaceAll("</p>", "");
				strUrl = strUrl.trim();
				mWebView.loadUrl(strUrl);
			}else{
				mWebView.loadDataWithBaseURL(null,"无日常实用方案！","text/html", "utf-8", null);
			}
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						if (url.contains("http://bbs.forum.example/j/app/medicineTopic/medicinePieChart?type=searchProductEn")) {
							// The URL is decoded twice, so a keyword encoded twice, such as %2520
							// → %20 → space, is plain text before getQueryParameter reads it.
							String strNmae = URLDecoder.decode(
									URLDecoder.decode(url, "UTF-8"), "UTF-8");
							Uri uri = Uri.parse(strNmae);
							String strName = uri.getQueryParameter("keyword");
							JumpOutUtils.searchByName(mContext, strName);
						} else if (!url.startsWith("http://bbs.forum.example/j")) {
							mWebView.loadUrl(url);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Returning true marks every URL as handled here, so loading happens only
					// through the calls above.
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {

				}
			});
		} catch (Exception e) {

		}
	}

}
