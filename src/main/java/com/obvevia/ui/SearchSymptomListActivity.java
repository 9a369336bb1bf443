/*
 * Hosts two list pages, a disease search and a symptom search, both built from the same URL and
 * parameter string taken from the launch intent. A two-button radio strip switches between them,
 * and an underline image slides beneath it. initView measures the underline bitmap and the screen,
 * places the underline under the left half, wires the radio buttons to pager pages and sets an
 * empty placeholder adapter. initData then reads the extras, shortens the title and installs the
 * real two-fragment adapter. MyPageListener keeps the checked radio button and the underline
 * animation in step with the current page.
 */
package com.obvevia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvevia.ApiClient;
import com.obvevia.adapter.FragPagerAdapter;
import com.obvevia.adapter.SeekDurgFragmentAdapter;
import com.obvevia.fragment.SearchDiseaseFragment;
import com.obvevia.fragment.SearchSymptomFragment;
import com.obvevia.utils.MResource;
import com.obvevia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchSymptomListActivity extends FragmentActivity{
	/***
	 * 启动常量:链接
	 */
	public static final String EXTRA_URL="SearchSymptomListActivity.url";
	/***
	 * 启动常量:参数
	 */
	public static final String EXTRA_PARAMS="SearchSymptomListActivity.params";
	/***
	 * 启动常量:类型
	 */
	public static final String EXTRA_TYPE="SearchSymptomListActivity.type";
	
	
	/***
	 * 启动常量:标题
	 */
	public static final String EXTRA_TITLE="SearchSymptomListActivity.title";
	
	
	private TextView app_headview_title;
	
	/***
	 * 动画图片
	 */
	private ImageView mImgVi_DownLineImg;
	
	/***
	 * 图片的偏移量
	 */
	private int mIntOffset=0;
	
	/***
	 * 当前页卡
	 */
	private int mIntCurrIndex=1;
	
	/***
	 * 动画图片宽度
	 */
	private int mIntBmpW;
	
	private SeekDurgFragmentAdapter mFragmentAdapter;

	private Context mContext;
	private ViewPager mViewpaPager;
	private List<Fragment> mList;
	
	/***
	 * 网址
	 */
	private String mStrurl;
	/***
	 * 参数
	 */
	private String mStrparams;
	
	private boolean mBlnisType;

	/***
	 * 选择器
	 */
	private RadioGroup mRadioGroup;

	/**
	 * 页卡切换监听
	 */
	private MyPageListener myPageListener;

	/**
	 * fragment
	 */
	private List<Fragment> mFragments;
	
		@Override
 		protected void onCreate(Bundle savedInstanceState) {
 			super.onCreate(savedInstanceState);
 			
 			//隐藏标题栏
 			requestWindowFeature(Window.FEATURE_NO_TITLE);
 			// The Application context is used only for name-based resource id lookups through
 			// MResource.
 			mContext=this.getApplication();
			setContentView(MResource.getIdByName(mContext, "layout", "zcyy_activity_querysymptom"));
			
			initView();
			initData();
 		}

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		// The header's menu area acts as back navigation.
		findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		app_headview_title = (TextView)findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		mImgVi_DownLineImg= (ImageView) findViewById(MResource.getIdByName(mContext, "id", "downLine_ss"));
		// The underline drawable is decoded once, only to read its pixel width for the offset
		// arithmetic below.
		mIntBmpW= BitmapFactory.decodeResource(getResources(),MResource.getIdByName(mContext, "drawable", "zcyy_www")).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int intScreenW = dm.widthPixels;// 获取分辨率宽度
		
		// Centres the underline within half the screen. For example, with a 1080 px screen and a
		// 200 px bitmap, the offset is (540 - 200) / 2 = 170.
		mIntOffset = (intScreenW / 2 - mIntBmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(mIntOffset, 0);
		// The image starts shifted by the offset, so it sits centred under the left tab.
		mImgVi_DownLineImg.setImageMatrix(matrix);// 设置动画初始位置
		
		
		
		
		
		// 标题选择器
		mRadioGroup = (RadioGroup) findViewById(MResource.getIdByName(mContext, "id", "querySymptomPagerIndecator"));
		// The left button shows page 0 (diseases) and the right button shows page 1 (symptoms).
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == MResource.getIdByName(mContext, "id", "querySymptomLeftTitle")) {
							mViewpaPager.setCurrentItem(0);
						} 
						else if (checkedId == MResource.getIdByName(mContext, "id", "querySymptomRightTitle")) {
							mViewpaPager.setCurrentItem(1);
						} 
					}
		});

		initViewPager();
	}
	
	private void initViewPager(){
		mList=new ArrayList<Fragment>();
		mViewpaPager = (ViewPager) findViewById(MResource.getIdByName(mContext, "id", "viewpager_ss"));
		
		mViewpaPager.setOffscreenPageLimit(0);
		myPageListener = new MyPageListener();
		// A placeholder over the empty mList. initData replaces it, unless it returns early with
		// no network.
		mViewpaPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(),mList));
		mViewpaPager.setOnPageChangeListener(myPageListener);
	}
	
	private void initData() {
		// With no connection the user sees a toast and no pages are built, so the pager keeps its
		// empty placeholder.
		if (!ApiClient.isNetworkConnected(SearchSymptomListActivity.this)) {
			ToastUtil.TextToast(SearchSymptomListActivity.this, "网络不给力");  
			return;
		}
		mFragments=new ArrayList<Fragment>();
		Intent mIntent=getIntent();
		if(mIntent!=null){
			mBlnisType=mIntent.getBooleanExtra(EXTRA_TYPE, false);
			mStrurl=mIntent.getStringExtra(EXTRA_URL);
			mStrparams=mIntent.getStringExtra(EXTRA_PARAMS);
			
			String title=mIntent.getStringExtra(EXTRA_TITLE);
			// Titles of six or more characters are cut to their first six and given "..."; for
			// example, an eight-character title shows six characters followed by "...". A null or
			// empty title falls back to the default text.
			if(title!=null && !title.equals("")){
				if(title.length()>=6){
					title=title.substring(0, 6);
					title+="...";
					app_headview_title.setText(title);
				}else{
					app_headview_title.setText(title);
				}
			}else{
				app_headview_title.setText("详情");
			}
			
			// Page order must match the radio buttons: the disease list at 0, the symptom list at
			// 1.
			mFragments.add(SearchDiseaseFragment.instance(mStrurl, mStrparams));
			mFragments.add(SearchSymptomFragment.instance(mStrurl, mStrparams));
			// Two blank titles, one per page, because the radio strip serves as the page labels.
			List<String> titles = new ArrayList<String>();
			titles.add("");
			titles.add("");
			mFragmentAdapter = new SeekDurgFragmentAdapter(getSupportFragmentManager(),
					mFragments, titles);
			mViewpaPager.setAdapter(mFragmentAdapter);
			
		}
	}
	
	// Fragment当前状态改变监听
	class MyPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			((RadioButton) mRadioGroup.getChildAt(arg0)).setChecked(true);
			// Each tab is one bitmap width plus twice the offset wide: 200 + 2 × 170 = 540 px in
			// the example above. The move goes from the previous tab's x to the new tab's x.
			// Because mIntCurrIndex starts at 1, the first animation starts from the right tab's
			// position.
			Animation animation = new TranslateAnimation(mIntCurrIndex*(mIntBmpW+mIntOffset*2), arg0*(mIntBmpW+mIntOffset*2), 0, 0);
			// Recorded before the animation runs, so the next page change starts from this tab.
			mIntCurrIndex=arg0;
			
			// Keeps the underline at its end position; without this it would jump back to its
			// starting place when the animation finishes.
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(100);
			mImgVi_DownLineImg.startAnimation(animation);
		}
	}
}
