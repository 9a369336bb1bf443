/*
 * Collects a sex choice and a birth year and forwards both to ChineseEvaluationActivity. Two
 * TextViews act as a toggle that sets mIntsex and swaps their backgrounds. Tapping the year text
 * reveals a ListView of years backed by SpnnerAddpter, and picking a row writes the year text and
 * hides the list. Every other click hides the year list first. The OK view sends the "sex" int and
 * the year text as extras, and the activity finishes itself on pause.
 */
package com.obvevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvevia.utils.MResource;

public class HealthyInfoActivity extends BaseActivity implements View.OnClickListener {

	private SpnnerAddpter mYearAdapter;
	/**
	 * Row 69 is preselected, which the adapter shows as 69 + 1916 = 1985; mIntsex starts at 1, the
	 * value set by the personal_info_boy view.
	 */
	private int mIntprepositionyear = 69,mIntsex = 1;
	private TextView mTxt_title,mTxt_year,mTxt_personal_info_grid,mTxt_personal_info_boy;
	private LinearLayout mLin_year; 
	private ListView mList_year; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(MResource.getIdByName(mContext, "layout", "zcyy_healthy_info"));
		initView();
		initDate();
	}

	private void initDate() {
		mYearAdapter = new SpnnerAddpter(true);
		mList_year.setAdapter(mYearAdapter);
		// Scrolls the year list so the default row is in view when the list is first opened.
		mList_year.setSelection(mIntprepositionyear);
		mList_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Uses the same 1916 offset as the adapter's year mode, so the chosen row and the
				// displayed text match.
				mTxt_year.setText((position + 1916) + "");
				mLin_year.setVisibility(View.GONE);
				mIntprepositionyear = position;
			}
		});
	}

	private void initView() {
		this.findViewById(MResource.getIdByName(mContext, "id", "personal_info_new_child_one")).setOnClickListener(this);
		this.findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg")).setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id", "personal_info_new_ok")).setOnClickListener(this);
		mTxt_title=(TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		mTxt_title.setText("个人中心");
		
		mLin_year = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "linear_list_year"));
		mList_year = (ListView) findViewById(MResource.getIdByName(mContext, "id", "list_year"));
		mTxt_year=(TextView) findViewById(MResource.getIdByName(mContext, "id", "personal_info_new_year"));
		mTxt_year.setOnClickListener(this);
		
		mTxt_personal_info_grid=(TextView) findViewById(MResource.getIdByName(mContext, "id", "personal_info_grid"));
		mTxt_personal_info_grid.setOnClickListener(this);
		mTxt_personal_info_boy=(TextView) findViewById(MResource.getIdByName(mContext, "id", "personal_info_boy"));
		mTxt_personal_info_boy.setOnClickListener(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means starting ChineseEvaluationActivity closes this form, so back
		// from there does not return to it.
		finish();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "personal_info_grid")){
			mLin_year.setVisibility(View.GONE);
			mTxt_personal_info_grid.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_xingbnx2x"));
			mTxt_personal_info_boy.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_xingbna2x"));
			// 2 marks the personal_info_grid view as chosen; the highlighted drawable moves to it
			// and the other view gets the plain one.
			mIntsex = 2;
			return;
		}else if (v.getId() == MResource.getIdByName(mContext, "id", "personal_info_boy")) {
			mLin_year.setVisibility(View.GONE);
			mTxt_personal_info_grid.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_xingbna2x"));
			mTxt_personal_info_boy.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_xingbnx2x"));
			mIntsex = 1;
			return;
		}else if (v.getId() == MResource.getIdByName(mContext, "id", "personal_info_new_child_one")) {
			mLin_year.setVisibility(View.GONE);
			return;
		}else if (v.getId() == MResource.getIdByName(mContext, "id", "personal_info_new_year")) {
			mLin_year.setVisibility(View.VISIBLE);
			return;
		}else if (v.getId() == MResource.getIdByName(mContext, "id", "app_headview_menu_bg")) {
			mLin_year.setVisibility(View.GONE);
			onBackPressed();
			return;
		}else if (v.getId() == MResource.getIdByName(mContext, "id", "personal_info_new_ok")) {
			mLin_year.setVisibility(View.GONE);
			Intent login = new Intent(this,ChineseEvaluationActivity.class);
			login.putExtra("sex",mIntsex);
			// The year is sent as the TextView's text, so if no row was picked it carries whatever
			// text the layout gave that view.
			login.putExtra("year", mTxt_year.getText().toString());
			this.startActivity(login);
			return;
		}
	}
	static class ViewHolder {
		TextView search_name;
	}

	class SpnnerAddpter extends BaseAdapter {
		/**
		 * True gives 100 rows numbered as years from 1916 to 2015; false gives 12 rows numbered 1
		 * to 12.
		 */
		boolean yearMode;
		public SpnnerAddpter(boolean yearMode) {
			this.yearMode = yearMode;
		}
		public int getCount() {
			if (yearMode)
				return 100;
			else
				return 12;
		}
		/**
		 * Items are their own positions; the displayed value is derived in getView, not stored.
		 */
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row and its ViewHolder from the tag, and inflates and tags a new
			// one only when none is passed in.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getApplicationContext(),MResource.getIdByName(mContext, "layout", "zcyy_search_year_two_item"), null);
				holder = new ViewHolder();
				holder.search_name = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "search_name"));
				convertView.setTag(holder);
			}
			if (this.yearMode) {
				holder.search_name.setText((position + 1916) + "");
			} else {
				holder.search_name.setText((position + 1) + "");
			}
			return convertView;
		}
	}
}
