/*
 * Shows the sport link of a BodylinkEntity in a ProgressWebView with JavaScript turned on. The
 * entity is read from the hosting activity's intent under "link", not from fragment arguments.
 */
package com.obvevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvevia.bean.BodylinkEntity;
import com.obvevia.utils.MResource;
import com.obvevia.view.ProgressWebView;

/**
 * 运动建议
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class SportsuggestFragment extends Fragment {
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		View mView = inflater.inflate(MResource.getIdByName(
				mContext, "layout",
				"zcyy_sportsuggestfragment"), null);
		
		// The host activity must be started with a parcelable "link" extra for the page to load.
		Intent intent = getActivity().getIntent();
		BodylinkEntity po = intent.getParcelableExtra("link");
		ProgressWebView sportsuggestlink = (ProgressWebView) mView
				.findViewById(MResource.getIdByName(mContext,
						"id", "sport_webview"));
		sportsuggestlink.getSettings().setJavaScriptEnabled(true);
		sportsuggestlink.loadUrl(po.getSportlink());

		return mView;
	}
}
