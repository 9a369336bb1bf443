/*
 * Shows one disease's detail as swipeable pages, one for each non-empty text section, with a
 * horizontal strip of radio-button tabs kept in step with the pager. onCreate builds the views
 * first. initData then sets the header title from the launch extras and, when the network is up,
 * asks ApiClient to fetch the entity for the given id; the reply comes back through handler as a
 * CODE message. display builds the section pages and records each page's section index in
 * mSections, which runs parallel to the fragment list. Tab clicks map section to page through
 * showSection, and MyPageListener maps a page change back to its tab.
 */
package com.obvevia.ui;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvevia.ApiClient;
import com.obvevia.adapter.FragPagerAdapter;
import com.obvevia.adapter.SeekDurgFragmentAdapter;
import com.obvevia.bean.SearchChildEntity;
import com.obvevia.fragment.WebFragment;
import com.obvevia.utils.MResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchSymptomDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * 窗口管理类
	 */
	public static WindowManager wm;
	/**
	 * The Application context, used only to resolve resource ids by name through MResource.
	 */
	private Application mContext;

	/**
	 * 窗口对象
	 */
	public static View mWinView;

	/***
	 * 启动常理:标题[疾病名称]
	 */
	public static final String EXTRA_TITLE = "com.bingbuqi.ui.SearchSymptomDetailActivity.title";
	/***
	 * 启动常理:id
	 */
	public static final String EXTRA_ID = "com.bingbuqi.ui.SearchSymptomDetailActivity.id";

	private ProgressBar mPgBar;
	private ViewPager mViewpaPager;
	private RadioGroup mRadioGroup;
	/**
	 * Stays empty; it backs the placeholder adapter that the pager shows until display installs
	 * real pages.
	 */
	private List<Fragment> mList;
	private MyPageListener myPageListener;
	private HorizontalScrollView hscrollview;
	private TextView mTxt_title;

	/**
	 * Created only when display finds at least one non-empty section; until then it is null.
	 */
	private SeekDurgFragmentAdapter mFragmentAdapter;

	/**
	 * Section index (0..8) shown on each page, in page order.
	 */
	private List<Integer> mSections = new ArrayList<Integer>();

	/**
	 * fragment
	 */
	private List<Fragment> mFragments;

	/**
	 * 标题
	 */
	private List<String> mTitles;

	/**
	 * 请求码
	 */
	private static final int CODE = 1000;

	/**
	 * Created as a field, so it is bound to the main thread's looper and handleMessage runs on the
	 * UI thread where views may be touched.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only replies tagged with the request code passed to ApiClient.loadNetworkData are
			// handled; other messages are ignored.
			if (msg.what == CODE) {
				// The progress bar is hidden for any CODE reply, including one with no entity, so
				// a failed load does not leave the spinner running.
				mPgBar.setVisibility(View.GONE);
				if (msg.obj != null) {
					SearchChildEntity mDetailEntity = (SearchChildEntity) msg.obj;
					display(mDetailEntity);
				}
			}
			// Returning false lets Handler's own handleMessage also run after this callback.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and view ids are looked up by name through this context; the no-title request
		// above must come before setContentView, or Android throws.
		mContext = this.getApplication();
		setContentView(MResource
				.getIdByName(mContext, "layout",
						"zcyy_activity_searchsymptom_detail2"));

		// initView has to run first, because initData writes into mTxt_title and display replaces
		// the adapter of the pager that initView creates.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// The header's menu area works as a back button; onClick finishes the activity when it is
		// tapped.
		findViewById(
				MResource.getIdByName(mContext, "id", "app_headview_menu_bg"))
				.setOnClickListener(this);
		mTxt_title = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "app_headview_title"));

		mPgBar = (ProgressBar) findViewById(MResource.getIdByName(mContext,
				"id", "seek_durg_detail_bar"));

		// 标题选择器
		mRadioGroup = (RadioGroup) findViewById(MResource.getIdByName(mContext,
				"id", "radiogro_0"));
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						/*
						 * 概述 、病因 、症状、 鉴别诊断 、检查、治疗、饮食、预防、并发症
						 */

						if (checkedId == MResource
								.getIdByName(mContext, "id", "selection_1")) {
							// Each radio id maps to a section index 0..8; showSection() moves to
							// the page holding that section, if display() added one.
							showSection(0);
						} else if (checkedId == MResource
								.getIdByName(mContext, "id", "groupbuy_2")) {
							showSection(1);
						} else if (checkedId == MResource
								.getIdByName(mContext, "id", "match_3")) {
							showSection(2);
						} else if (checkedId == MResource
								.getIdByName(mContext, "id", "match_4")) {
							showSection(3);
						} else if (checkedId == MResource
								.getIdByName(mContext, "id", "match_5")) {
							showSection(4);
						} else if (checkedId == MResource
								.getIdByName(mContext, "id", "match_6")) {
							showSection(5);
						} else if (checkedId == MResource
								.getIdByName(mContext, "id", "match_7")) {
							showSection(6);
						} else if (checkedId == MResource
								.getIdByName(mContext, "id", "match_8")) {
							showSection(7);
						} else if (checkedId == MResource
								.getIdByName(mContext, "id", "match_9")) {
							showSection(8);
						}
					}
				});

		initViewPager();
	}

	/**
	 * Converts a section index from 0 to 8 into a page index. For example, if display kept only
	 * sections 0, 2 and 5, then mSections is [0, 2, 5]: section 5 goes to page 2, and section 1
	 * gives -1, so the pager does not move.
	 */
	private void showSection(int section) {
		// The int is autoboxed, so this calls indexOf(Object), which compares by value rather than
		// treating the argument as a position.
		int page = mSections.indexOf(section);
		if (page >= 0) {
			mViewpaPager.setCurrentItem(page);
		}
	}

	private void initViewPager() {
		mList = new ArrayList<Fragment>();
		mViewpaPager = (ViewPager) findViewById(MResource.getIdByName(mContext,
				"id", "viewpager_loveshop"));
		hscrollview = (HorizontalScrollView) findViewById(MResource
				.getIdByName(mContext, "id", "hscrollview"));
		mViewpaPager.setOffscreenPageLimit(0);
		myPageListener = new MyPageListener();
		// A placeholder adapter over the empty mList, so the pager has an adapter before the
		// network reply arrives.
		mViewpaPager.setAdapter(new FragPagerAdapter(
				getSupportFragmentManager(), mList));
		mViewpaPager.setOnPageChangeListener(myPageListener);
	}

	private void initData() {
		mTxt_title.setText("自测用药");
		// Either extra may be absent. A null or empty title leaves the default header text in
		// place.
		String id = getIntent().getStringExtra(EXTRA_ID);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		if (title != null && !title.equals("")) {
			mTxt_title.setText(title);
		} else {
			mTxt_title.setText("自测用药");
		}

		// With no connection no request is sent, so display never runs and the pager stays empty.
		if (ApiClient.isNetworkConnected(this)) {
			sendRequest(id);
		}
	}

	/**
	 * 请求网络
	 * 
	 * @param id
	 */
	private void sendRequest(String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));

		// The reply is parsed into a SearchChildEntity and delivered to handler tagged with CODE.
		ApiClient.loadNetworkData("http://api.example/GetJiBing.ashx", params,
				SearchChildEntity.class, CODE, handler);
	}

	/**
	 * 显示数据
	 * 
	 * @param mDetailEntity
	 */
	private void display(SearchChildEntity mDetailEntity) {
		// Each of the nine fields is checked in a fixed order. Only non-null, non-empty text gets
		// a WebFragment, and its section index is appended at the same time, so
		// mSections.get(page) always names the section shown on that page.
		if (mDetailEntity != null) {
			mTitles = new ArrayList<String>();
			mFragments = new ArrayList<Fragment>();
			// Cleared so that a second reply does not leave stale section indexes behind.
			mSections.clear();
			/*
			 * 概述 、病因 、症状、 鉴别诊断 、检查、治疗、饮食、预防、并发症
			 */
			if (mDetailEntity.getGaiShu() != null
					&& !mDetailEntity.getGaiShu().equals("")) {
				mFragments.add(WebFragment.instance("概述",
						mDetailEntity.getGaiShu()));
				mSections.add(0);
			}
			if (mDetailEntity.getBingYin() != null
					&& !mDetailEntity.getBingYin().equals("")) {
				mFragments.add(WebFragment.instance("病因",
						mDetailEntity.getBingYin()));
				mSections.add(1);
			}
			if (mDetailEntity.getZhengZhuang() != null
					&& !mDetailEntity.getZhengZhuang().equals("")) {
				mFragments.add(WebFragment.instance("症状",
						mDetailEntity.getZhengZhuang()));
				mSections.add(2);
			}
			if (mDetailEntity.getJianBieZhenDuan() != null
					&& !mDetailEntity.getJianBieZhenDuan().equals("")) {
				mFragments.add(WebFragment.instance("鉴别诊断",
						mDetailEntity.getJianBieZhenDuan()));
				mSections.add(3);
			}
			if (mDetailEntity.getJianCha() != null
					&& !mDetailEntity.getJianCha().equals("")) {
				mFragments.add(WebFragment.instance("检查",
						mDetailEntity.getJianCha()));
				mSections.add(4);
			}
			if (mDetailEntity.getZhiLiao() != null
					&& !mDetailEntity.getZhiLiao().equals("")) {
				mFragments.add(WebFragment.instance("治疗",
						mDetailEntity.getZhiLiao()));
				mSections.add(5);
			}
			if (mDetailEntity.getYinShi() != null
					&& !mDetailEntity.getYinShi().equals("")) {
				mFragments.add(WebFragment.instance("饮食",
						mDetailEntity.getYinShi()));
				mSections.add(6);
			}
			if (mDetailEntity.getYuFang() != null
					&& !mDetailEntity.getYuFang().equals("")) {
				mFragments.add(WebFragment.instance("预防",
						mDetailEntity.getYuFang()));
				mSections.add(7);
			}
			if (mDetailEntity.getBingFaZheng() != null
					&& !mDetailEntity.getBingFaZheng().equals("")) {
				mFragments.add(WebFragment.instance("并发症",
						mDetailEntity.getBingFaZheng()));
				mSections.add(8);
			}

			// If every section is empty, the placeholder adapter stays and no pages are shown.
			if (mFragments.size() >= 1) {

				mFragmentAdapter = new SeekDurgFragmentAdapter(
						getSupportFragmentManager(), mFragments, mTitles);
				mViewpaPager.setAdapter(mFragmentAdapter);
			}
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

		/**
		 * Maps the page back to its section index and checks the radio child at that position, so
		 * the group's children must be laid out in section order from 0 to 8.
		 */
		@Override
		public void onPageSelected(int arg0) {
			((RadioButton) mRadioGroup.getChildAt(mSections.get(arg0))).setChecked(true);
			// Each tab is taken as 160 px wide, so section 3 scrolls the strip to x = 480.
			hscrollview.scrollTo(mSections.get(arg0) * 160, 0); // 标题滚动
		}
	}

	@Override
	public void onClick(View view) {
		// Ids are compared by resolving the resource name again on each click.
		if (view.getId() == MResource.getIdByName(mContext, "id",
				"app_headview_menu_bg")) {
			finish();
		}
	}
}
