/*
 * Fetches a health list and optional banners from the URL in the launching Intent and shows them
 * in a ListView and a ViewPager carousel. readFileData posts on a worker thread and parses the
 * JSON with Gson into HealthEntity. It hands the result to the main-thread handler as code 800
 * (entity in obj) or 700 (failure). When banners exist, the handler builds one page and one dot
 * per banner and starts an auto-advance loop on viewHandler; onDestroy clears that queue to stop
 * it.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.HealthBannerAdapter;
import com.obvevia.adapter.HealthEvaAdapter;
import com.obvevia.adapter.ViewPagerAdapter;
import com.obvevia.bean.HealthEntity;
import com.obvevia.utils.MResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HealthEvaluationActivity extends BaseActivity{
	/**
	 * -1 means no dot has been highlighted yet, so selectIndex has no old dot to reset.
	 */
	private int mIntoldindex = - 1;
	/**
	 * Delay in milliseconds before each automatic page change; it is also reused to restart the
	 * timer after every page selection.
	 */
	private int mIntautoChangeTime = 3000;
	private ArrayList<ImageView> mArrListdots = new ArrayList<ImageView>();//轮播dot点的ImageView集合
	private ViewPagerAdapter mAdapter;
	private RelativeLayout mRet_back,mRet_seekbottom;
	private TextView mTxt_list_null;
	private ListView mLiVilistview;
	private ProgressBar mPgB_bar;
	private String mStrurl,mStrtitle;
	private ViewPager mViewpager;
	HealthEntity mEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(MResource.getIdByName(mContext, "layout", "zcyy_health_layout"));
		initView();
		initData();
		readFileData();//从后台加载数据
	}
	private void initView() {
		mRet_back = (RelativeLayout)findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg"));
		mRet_seekbottom = (RelativeLayout)findViewById(MResource.getIdByName(mContext, "id", "seek_durg_bottom"));
		mTxt_list_null = (TextView)findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		mLiVilistview=(ListView) findViewById(MResource.getIdByName(mContext, "id", "address_list"));
		mPgB_bar=(ProgressBar)findViewById(MResource.getIdByName(mContext, "id", "address_pro"));
			}
	private void initData() {
		Intent ll = this.getIntent();
		// getExtras() must be non-null. "webview_url" is the only input for readFileData, and
		// "webview_title" fills the header.
		mStrurl = ll.getExtras().getString("webview_url");
		mStrtitle = ll.getExtras().getString("webview_title");
		mTxt_list_null.setText(mStrtitle);
		mRet_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	//获得网络数据
	private void readFileData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Created before the try so that every path, including an exception, ends in one
				// sendMessage carrying a what code.
				Message msg = new Message();
				try {
					ArrayList<NameValuePair> paramslist = new ArrayList<NameValuePair>() ;
					String result= ApiClient.Post(mStrurl, paramslist);
					// An empty response and a status other than "0" both give 700; a null result
					// throws on equals, reaches the catch and also gives 700.
					if(!result.equals(""))
					{
						mEntity = new Gson().fromJson(result, HealthEntity.class);
						if (mEntity!=null&&mEntity.getStatue().equals("0")) {
							msg.what = 800;
							msg.obj = mEntity;	
						}else {
							msg.what = 700;	
						}
					}
					else
					{
						msg.what = 700;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 700;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 800) {
				mPgB_bar.setVisibility(View.GONE);
				HealthEntity resobjs =(HealthEntity) msg.obj;
				HealthEvaAdapter radapter=new HealthEvaAdapter(mContext, resobjs.getList());
				mLiVilistview.setAdapter(radapter);
				// Without banners the carousel area is hidden and no runnable is created, so
				// runnable stays null.
				if(resobjs.getBanner()!=null&&resobjs.getBanner().size()>0)
				{
				mRet_seekbottom.setVisibility(View.VISIBLE);
				mViewpager = (ViewPager)findViewById(MResource.getIdByName(mContext, "id", "bao_viewpager"));
				HealthBannerAdapter viewpageradapter=new HealthBannerAdapter(mContext, resobjs.getBanner());
				List<View> mviewpager = new ArrayList<View>();
				// One page and one dot per banner keeps mArrListdots and the pager on the same
				// indexes, which selectIndex relies on.
				for (int i = 0;i<viewpageradapter.getCount();i++) {
					View clildview = viewpageradapter.getView(i);
					mviewpager.add(clildview);
					ImageView dot = new ImageView(mContext);
					dot.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_dotc"));
					dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
					layoutParams.setMargins(10, 10, 10, 10);
					dot.setLayoutParams(layoutParams);
					mArrListdots.add(dot);
				}
				mAdapter=new ViewPagerAdapter(mviewpager);
				mViewpager.setAdapter(mAdapter);
				// Wraps after the last page: with 3 pages, item 2 gives 3, which is >= 3, so 0 is
				// sent to viewHandler as msg.what.
				runnable = new Runnable() {
					public void run() {
						int current = mViewpager.getCurrentItem() + 1;
						if (current >= mAdapter.getCount())
							current = 0;
						viewHandler.sendEmptyMessage(current);
					}
				};
				viewHandler.postDelayed(runnable, mIntautoChangeTime);
				mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						selectIndex(arg0);
						// Removing the pending callback before reposting restarts the full delay
						// after a swipe or an automatic change, instead of stacking timers.
						viewHandler.removeCallbacks(runnable);
						viewHandler.postDelayed(runnable, mIntautoChangeTime);
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {}
					@Override
					public void onPageScrollStateChanged(int arg0) {}
				});
				}
				else
				{
					mRet_seekbottom.setVisibility(View.GONE);
				}
			} else if (msg.what == 700) {
				mPgB_bar.setVisibility(View.GONE);
				Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};
	Runnable runnable;

	@Override
	protected void onDestroy() {
		// Drops the pending runnable and any queued page messages, so nothing drives the pager
		// after the activity is destroyed.
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HealthEvaluationActivity.this.setCurView(msg.what);
		}
	};
	private void setCurView(int position) {
		if ((position < 0) || (position > this.mAdapter.getCount()))
			return;
		this.mViewpager.setCurrentItem(position);
	}
	public void selectIndex(int paramPosition) {
		// Restores the previous dot to the normal drawable before marking the new one;
		// paramPosition must be a valid dot index.
		if(mIntoldindex!=-1)
		{
			ImageView ivOld=mArrListdots.get(mIntoldindex);
			ivOld.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_dotc"));
		}
		ImageView ivNew=mArrListdots.get(paramPosition);
		ivNew.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_dotn"));
		this.mIntoldindex = paramPosition;
	}
}
