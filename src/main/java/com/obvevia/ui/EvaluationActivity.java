/*
 * Shows a test menu screen: eight tiles each open HealthEvaluationActivity on a fixed web test
 * page, and the header button closes the screen. On creation it also fetches a banner list on a
 * worker thread, which parses the JSON with Gson and hands the result to handler on the main
 * thread. That handler fills the ViewPager with one page and one indicator dot per item, then
 * starts auto-advance. Auto-advance runs in a loop: runnable picks the next page, viewHandler
 * switches to it, and each page selection posts runnable again. mViewpager, mAdapter, dots,
 * oldindex and runnable are shared across these steps.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.StoreValue;
import com.obvevia.adapter.ActionAdapter;
import com.obvevia.adapter.ViewPagerAdapter;
import com.obvevia.bean.ActionDirEntity;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.MResource;
import com.obvevia.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity{
	/**
	 * Message codes passed from the download thread to handler; handler acts only on A_SUCCESS and
	 * ignores any other code.
	 */
	public static final int ERROR = 1000;
	public static final int SUCCESS = 1001;
	public static final int A_SUCCESS = 1010;
	private RelativeLayout app_headview_back;
	private TextView app_headview_title;
	private ViewPager mViewpager;
	private ViewPagerAdapter mAdapter;
	/**
	 * Index of the dot currently highlighted; -1 means no dot has been highlighted yet.
	 */
	private int oldindex=-1;
	/**
	 * Delay in milliseconds before the banner moves to the next page, counted from the last page
	 * change.
	 */
	private int autoChangeTime=3500;
	/**
	 * One indicator dot per banner page, in page order, so a page index is also an index into this
	 * list.
	 */
	private ArrayList<ImageView> dots = new ArrayList<ImageView>();
	private RelativeLayout mRelative01, mRelative02, mRelative03, mRelative04,
			mRelative05, mRelative06, mRelative07, mRelative08;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView looks up views, and getInfoCenter runs after it
		// because the download result is applied to those views.
		new StoreValue(mContext);
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_bao_fragment_layout"));
		initView();
		getInfoCenter();
	}

	/**
	 * Every view is found by resource name through MResource rather than by a compiled R id.
	 * clickListener is already set here because field initializers run when the activity is
	 * constructed.
	 */
	public void initView() {
		mViewpager = (ViewPager) findViewById(MResource.getIdByName(mContext,
				"id", "bao_viewpager"));
		mRelative01 = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "relative01"));
		mRelative02 = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "relative02"));
		mRelative03 = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "relative03"));
		mRelative04 = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "relative04"));
		mRelative05 = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "relative05"));
		mRelative06 = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "relative06"));
		mRelative07 = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "relative07"));
		mRelative08 = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "relative08"));
		
		app_headview_back = (RelativeLayout)findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg"));
		app_headview_back.setOnClickListener(clickListener);
		app_headview_title = (TextView)findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		app_headview_title.setText("测评");
		mRelative08.setOnClickListener(clickListener);
		mRelative07.setOnClickListener(clickListener);
		mRelative06.setOnClickListener(clickListener);
		mRelative05.setOnClickListener(clickListener);
		mRelative04.setOnClickListener(clickListener);
		mRelative03.setOnClickListener(clickListener);
		mRelative02.setOnClickListener(clickListener);
		mRelative01.setOnClickListener(clickListener);
	}
	
	
	/**
	 * view点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each branch matches the clicked view by resource name. A tile opens its page only
			// when NetWorkUtils.isNetWork reports a connection; otherwise the click does nothing.
			if (v.getId() == MResource.getIdByName(mContext, "id", "relative01")) {
				// 健康大挑战
				if(NetWorkUtils.isNetWork(mContext)){
				// The title and URL extras tell HealthEvaluationActivity which page to load; the
				// other seven tiles repeat this pattern with their own pair.
				Intent intent = new Intent(mContext, HealthEvaluationActivity.class);
				intent.putExtra("webview_title", "健康大挑战");
				intent.putExtra("webview_url", "http://app.healthtest.example/hdzt/test/test0_app.aspx");
				mContext.startActivity(intent);
				}
			} else if (v.getId() == MResource
					.getIdByName(mContext, "id", "relative02")) {
				// 疾病自测
				if(NetWorkUtils.isNetWork(mContext)){
				Intent intent = new Intent(mContext, HealthEvaluationActivity.class);
				intent.putExtra("webview_title", "疾病自测");
				intent.putExtra("webview_url", "http://app.healthtest.example/hdzt/test/test1_app.aspx");
				mContext.startActivity(intent);
				}
			} else if (v.getId() == MResource
					.getIdByName(mContext, "id", "relative03")) {
				// 趣味心理
				if(NetWorkUtils.isNetWork(mContext)){
				Intent intent = new Intent(mContext, HealthEvaluationActivity.class);
				intent.putExtra("webview_title", "趣味心理");
				intent.putExtra("webview_url", "http://app.healthtest.example/hdzt/test/test2_app.aspx");
				mContext.startActivity(intent);
				}
			} else if (v.getId() == MResource
					.getIdByName(mContext, "id", "relative04")) {
				// 男性专区
				if(NetWorkUtils.isNetWork(mContext)){
				Intent intent = new Intent(mContext, HealthEvaluationActivity.class);
				intent.putExtra("webview_title", "男性专区");
				intent.putExtra("webview_url", "http://app.healthtest.example/hdzt/test/test3_app.aspx");
				mContext.startActivity(intent);
				}
			} 

			else if (v.getId() == MResource
					.getIdByName(mContext, "id", "relative05")) {
				// 女性专区
				if(NetWorkUtils.isNetWork(mContext)){
				Intent intent = new Intent(mContext, HealthEvaluationActivity.class);
				intent.putExtra("webview_title", "女性专区");
				intent.putExtra("webview_url", "http://app.healthtest.example/hdzt/test/test4_app.aspx");
				mContext.startActivity(intent);
				}
			} else if (v.getId() == MResource
					.getIdByName(mContext, "id", "relative06")) {
				// 减肥指数
				if(NetWorkUtils.isNetWork(mContext)){
				Intent intent = new Intent(mContext, HealthEvaluationActivity.class);
				intent.putExtra("webview_title", "减肥指数");
				intent.putExtra("webview_url", "http://app.healthtest.example/hdzt/test/test5_app.aspx");
				mContext.startActivity(intent);
				}
			} else if (v.getId() == MResource
					.getIdByName(mContext, "id", "relative07")) {
				// 宝宝专区
				if(NetWorkUtils.isNetWork(mContext)){
				Intent intent = new Intent(mContext, HealthEvaluationActivity.class);
				intent.putExtra("webview_title", "宝宝专区");
				intent.putExtra("webview_url", "http://app.healthtest.example/hdzt/test/test6_app.aspx");
				mContext.startActivity(intent);
				}
			} else if (v.getId() == MResource
					.getIdByName(mContext, "id", "relative08")) {
				// 生活健康
				if(NetWorkUtils.isNetWork(mContext)){
				Intent intent = new Intent(mContext, HealthEvaluationActivity.class);
				intent.putExtra("webview_title", "生活健康");
				intent.putExtra("webview_url", "http://app.healthtest.example/hdzt/test/test7_app.aspx");
				mContext.startActivity(intent);
				}
			}else if (v.getId() == MResource
					.getIdByName(mContext, "id", "app_headview_menu_bg")) {
				// The header back area closes this screen instead of opening a page.
				finish();
			}
		}
	};
	
	/**
	 * 获得测评广告
	 */
	private void getInfoCenter(){
		// The network call runs off the main thread, and its result reaches the UI only through
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is filled in on every path, including the catch block, so exactly
				// one message is sent for each call.
				Message message = new Message();
				try {
					String url = "http://data.healthtest.example/ghjh/sylbt/cepping/apk.html?osType=2";
					String strResult = ApiClient.Get(url);
					// An empty response counts as an error. A null response throws on equals and
					// also ends as ERROR through the catch block.
					if (!strResult.equals("")) {
						Gson gson = new Gson();
						ActionDirEntity entity = gson.fromJson(strResult,ActionDirEntity.class);
						// Only status "0" counts as success; the parsed entity travels to the UI
						// thread in message.obj.
						if (entity!=null && entity.getStatue().equals("0")) {
							message.what = A_SUCCESS;
							message.obj = entity;
						} else {
							message.what = ERROR;
						}
					} else {
						message.what = ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = ERROR;
				}
				handler.sendMessage(message);
			}
		}).start();
	}
		
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread because the handler was created there. Pages and dots are
			// built together, so with three items there are three pages and three dots at indexes
			// 0 to 2.
			if (msg.what == A_SUCCESS) {
				LinearLayout ly_dot = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "bao_dian"));
				mViewpager = (ViewPager)findViewById(MResource.getIdByName(mContext, "id", "bao_viewpager"));
				ActionDirEntity entity=(ActionDirEntity)msg.obj;
				ActionAdapter Adapter = new ActionAdapter(mContext,entity.getList());
				List<View> list = null;
				if (entity.getList() != null && entity.getList().size() > 0) {
					list = new ArrayList<View>();
					for (int i = 0; i < Adapter.getCount(); i++) {
						list.add(Adapter.getView(i));
						ImageView dot_ImageView = new ImageView(mContext);
						dot_ImageView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_dotc"));
						dot_ImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						// Each dot is 15 by 15 pixels with 10 pixels of margin on every side, not
						// scaled by density.
						LinearLayout.LayoutParams params_dot = new LinearLayout.LayoutParams(15,15);
						params_dot.setMargins(10, 10, 10, 10);
						dot_ImageView.setLayoutParams(params_dot);
						ly_dot.addView(dot_ImageView);
						dots.add(dot_ImageView);
					}
				}
				// An empty or missing item list leaves the banner without an adapter and never
				// starts auto-advance.
				if (list == null) {
					return;
				}
				// The banner is as wide as the screen and half as tall; for a 1080-pixel-wide
				// screen it is 1080 by 540.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(mContext),DensityUtil.getScreenWidth(mContext) / 2);
				mViewpager.setLayoutParams(lp);
				mAdapter = new ViewPagerAdapter(list);
				mViewpager.setAdapter(mAdapter);
				// Highlights the first dot to match the ViewPager's first page.
				selectIndex(0);
				
				runnable=new Runnable() {
					@Override
					public void run() {
						// Moves to the next page and wraps at the end; with three pages, page 2
						// becomes 3, which is at least 3, so it goes back to 0.
						int currentPage=mViewpager.getCurrentItem()+1;
						if(currentPage>=mAdapter.getCount()){
				            currentPage=0;
				        }
						viewHandler.sendEmptyMessage(currentPage);
					}
				};
				// runnable does not post itself again. The loop continues because each page
				// selection below removes the pending runnable and posts it again, which also
				// restarts the delay after a manual swipe.
				viewHandler.postDelayed(runnable, autoChangeTime);
				mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(final int position) {
						viewHandler.removeCallbacks(runnable);
						viewHandler.postDelayed(runnable, autoChangeTime);
				    }
					@Override
					public void onPageScrolled(int currentPage, float currentPageOffset,
							int currentPageOffsetPixels) {
					}
					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private final  Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the target page index sent by runnable.
            setCurView(msg.what);
        }
    };
    private Runnable runnable;  
    private void setCurView(int position){
    	// Drops negative indexes; runnable only sends indexes that are below the adapter's count.
    	if (position < 0 || position > mAdapter.getCount()) {
			return;
		}
		mViewpager.setCurrentItem(position);
    }
	@Override
	protected void onDestroy() {
		// Clears pending auto-advance runs and undelivered messages so neither handler touches
		// views after the activity is gone.
		viewHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * Resets the previous dot to zcyy_dotc and highlights the given one with zcyy_dotn. position
	 * must be a valid index into dots.
	 */
	public void selectIndex(int position){
 		if(oldindex!=-1){
 			dots.get(oldindex).setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_dotc"));
 		}
 		dots.get(position).setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_dotn"));
 		oldindex=position;
 	}
}
