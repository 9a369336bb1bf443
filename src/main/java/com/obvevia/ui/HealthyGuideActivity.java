/*
 * Shows a guide screen with a fixed header title. The header's back area calls onBackPressed, and
 * tapping the image opens HealthyInfoActivity.
 */
package com.obvevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvevia.utils.MResource;

public class HealthyGuideActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mRet_back; 
	private TextView mTxt_headview_title;
	private ImageView mImageview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(MResource.getIdByName(mContext, "layout", "zcyy_health_guid_layout"));
		mRet_back = (RelativeLayout)findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg"));
		mTxt_headview_title = (TextView)findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		mTxt_headview_title.setText("中医体质测评");
		
		mRet_back.setOnClickListener(this);
		mImageview = (ImageView)findViewById(MResource.getIdByName(mContext, "id", "imageview"));
		mImageview.setOnClickListener(this);
		
	}
	/**
	 * Finishing on every pause removes this screen once HealthyInfoActivity starts over it, so
	 * pressing back there does not return here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		finish();
	}
	@Override
	public void onClick(View v) {
		// View ids are resolved by name at runtime through MResource rather than as constants, so
		// they are compared in an if/else chain instead of a switch.
		int id = v.getId();
		if (id==MResource.getIdByName(mContext, "id", "app_headview_menu_bg")) {
			onBackPressed();
			
		}else if (id==MResource.getIdByName(mContext, "id", "imageview")) {
			startActivity(new Intent(this,HealthyInfoActivity.class));
			
		}
	}
}
