/*
 * Shows a symptom's details fetched from the network by the id passed in the launching intent. The
 * response arrives through handler, which hides the progress bar and passes the entity to display.
 * display builds up to two ViewPager pages, depending on which parts of the entity are present,
 * and sets up a title strip showing two adjacent page titles with a left or right indicator. The
 * page-change listener methods share the direction flags and last scroll value, and report through
 * mChangeViewCallback. initView must run before initData, because initData writes into the views
 * it finds.
 */
package com.obvevia.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvevia.ApiClient;
import com.obvevia.adapter.SeekDurgFragmentAdapter;
import com.obvevia.bean.SymptomDirEntity;
import com.obvevia.fragment.MaybeSickFragment;
import com.obvevia.fragment.SymptomDetailFragment;
import com.obvevia.utils.MResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 症状详细信息
 */
public class SymptomDetailActivity extends FragmentActivity implements
		OnClickListener, OnPageChangeListener {
	/**
	 * Tags this activity's request, so handler acts only on replies whose what equals this value.
	 */
	private static final int CODE = 1000;
	// 症状ID
	public static final String EXTRA_ID = "com.bingbuqi.ui.SymptomDetailActivity.id";
	// 症状名称
	public static final String EXTRA_TITLE = "com.bingbuqi.ui.SymptomDetailActivity.title";
    private Context mContext;
	private TextView mTxt_title;
	private ProgressBar mPgBar;
	/** viewPager **/
	private ViewPager mViewPager;
	/** title的当前是第几页 **/
	private TextView mTxt_currTitle;
	/** title的将要显示的是第几页 **/
	private TextView mTxt_nextTitle;
	/** 滑动到左边的提示 **/
	private LinearLayout mLeft_line;
	/** 滑动到右边的提示 **/
	private LinearLayout mRight_line;
	/** 控制viewpager的滑动 **/
	private ChangeViewCallback mChangeViewCallback = null;
	/** 是否要显示left **/
	private boolean mBlnleft = false;
	/** 是否要显示right **/
	private boolean mBlnright = false;
	private List<String> mTitles;
	private List<Fragment> mFragments;
	private SeekDurgFragmentAdapter mFragmentAdapter;
	/** 是否刚刚滑动了viewpager **/
	private boolean mBlnisScrolling;
	/** 上次相对距离 **/
	private int mIntlastValue = -1;
	private LinearLayout mTitleContent;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   // Must come before setContentView, because Android rejects window feature requests once
	   // content has been added.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		// Layouts and view ids are resolved by name through MResource rather than through
		// generated R constants.
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_activity_searchsymptom_detail"));
		initView();
		initData();
	}

	private void initView() {
		// 返回键
		findViewById(
				MResource.getIdByName(mContext, "id", "app_headview_menu_bg"))
				.setOnClickListener(this);
		mTxt_title = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "app_headview_title"));
		mPgBar = (ProgressBar) findViewById(MResource.getIdByName(mContext,
				"id", "seek_durg_detail_bar"));
		mTitleContent=(LinearLayout)findViewById(MResource.getIdByName(mContext,"id","seek_durg_detail_title_content"));
		           
		mViewPager = (ViewPager) findViewById(MResource.getIdByName(mContext,
				"id", "seek_durg_detail_viewpager"));

		mTxt_currTitle = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "seek_durg_detail_curretitle"));
		mTxt_nextTitle = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "seek_durg_detail_nexttitle"));
		mLeft_line = (LinearLayout) findViewById(MResource.getIdByName(
				mContext, "id", "seek_durg_detail_left"));
		mRight_line = (LinearLayout) findViewById(MResource.getIdByName(mContext,
				"id", "seek_durg_detail_right"));
	}
	
	private void initData() {
		String id = getIntent().getStringExtra(SymptomDetailActivity.EXTRA_ID);
		String title = getIntent().getStringExtra(
				SymptomDetailActivity.EXTRA_TITLE);
		// A missing or empty title extra falls back to the fixed label.
		if (title != null && !title.equals("")) {
			mTxt_title.setText(title);
		} else {
			mTxt_title.setText("自测用药");
		}
		// 判断网络
		if (ApiClient.isNetworkConnected(this) == true) {
			sendRequest(id);
		}
	}

	private void sendRequest(String id) {
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("id", id));
		ApiClient.loadNetworkData("http://data.example/GetZhengZhuang.ashx", pair,
				SymptomDirEntity.class, CODE, handler);
	}

	/**
	 * Created while the activity is constructed, so it runs on that thread's looper. Returning
	 * false also lets Handler's own handleMessage run.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == CODE) {
				// Hidden on every reply carrying CODE, including one with a null obj, in which
				// case no pages are built.
				mPgBar.setVisibility(View.GONE);
				if (msg.obj != null) {
					SymptomDirEntity entity = (SymptomDirEntity) msg.obj;
					display(entity);
				}
			}
			return false;
		}
	});

	/**
	 * 展示内容
	 * @param entity
	 */
	private void display(SymptomDirEntity entity) {
		if (entity != null) {
			// 进行viewpager显示
			mTitles = new ArrayList<String>();
			mFragments = new ArrayList<Fragment>();
 
			// Titles and fragments are appended together, so the same index refers to a page and
			// its title. For example, if only XiangGuanJiBing is present, index 0 is "可能患有疾病".
			if (entity != null && entity.getZhengZhuang() != null) {
				mTitles.add("症状基本信息");
				SymptomDetailFragment symptomdetailFragment = new SymptomDetailFragment(
						entity);
				mFragments.add(symptomdetailFragment);
			}
			if (entity != null && entity.getXiangGuanJiBing() != null) {
				mTitles.add("可能患有疾病");
				MaybeSickFragment maybesickFagment = new MaybeSickFragment(entity);
				mFragments.add(maybesickFagment);
			}
            
			// With neither part present, no adapter is set and the title strip keeps its layout
			// visibility.
			if (mFragments.size() >= 1) {
				mFragmentAdapter = new SeekDurgFragmentAdapter(
						getSupportFragmentManager(), mFragments, mTitles);
				mViewPager.setAdapter(mFragmentAdapter);
				this.setChangeViewCallback(new ChangeViewCallback() {
					@Override
					public void getCurrentPageIndex(int index) {
						// Tracing two titles: index 0 gives mcit 1, which is ≤ 1, so the strip
						// shows titles 0 and 1 with the left indicator. Index 1 gives mcit 2, so
						// the else branch shows titles 0 and 1 with the right indicator.
						final int mcit = index + 1;
						if (mcit <= (mTitles.size() - 1)) {// left
							mTxt_currTitle.setText(mTitles.get(index));
							mTxt_nextTitle
									.setText(mTitles.get(mcit));
							mLeft_line.setVisibility(View.VISIBLE);
							mRight_line.setVisibility(View.GONE);
						} else {// right
							mTxt_nextTitle
									.setText(mTitles.get(index));
							mTxt_currTitle.setText(mTitles.get(index - 1));
							mRight_line.setVisibility(View.VISIBLE);
							mLeft_line.setVisibility(View.GONE);
						}
					}

					@Override
					public void changeView(boolean blnleft, boolean blnright) {
					}
				});
				// Registered after the callback is set, so onPageSelected finds it non-null.
				mViewPager.setOnPageChangeListener(this);
				
				
				//初始在第0页
				mTxt_currTitle.setText(mTitles.get(0));
				// With a single page, the next-title view keeps its layout text.
				if (mTitles.size() > 1) {
					mTxt_nextTitle.setText(mTitles.get(1));
				}
				mLeft_line.setVisibility(View.VISIBLE);
				mRight_line.setVisibility(View.GONE);
				mTitleContent.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"app_headview_menu_bg")) {
			finish();
		}
	}

	public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
		this.mChangeViewCallback = changeViewCallback;
	}

	/**
	 * Receives the newly selected page index, and the direction flags gathered while the page was
	 * being dragged.
	 */
	public interface ChangeViewCallback {
		public void getCurrentPageIndex(int index);

		public void changeView(boolean left, boolean right);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Values 1 and 2 match ViewPager's dragging and settling scroll states.
		if (state == 1) {// 手指拖动中
			mBlnisScrolling = true;
		}
		if (state == 2) {// 正在滑动
			if (mChangeViewCallback != null) {
				mChangeViewCallback.changeView(mBlnleft, mBlnright);
			}
			// Cleared after reporting, so the next settle starts with no direction set.
			mBlnleft = false;
			mBlnright = false;
		}

	}


	@Override
	public void onPageScrolled(int arg0, float arg1,int position) {
		// Each call compares the third argument with the previous value. For example, 120 then 80
		// sets mBlnright, and 80 then 120 sets mBlnleft. The flags are only updated once a drag
		// has begun.
		if (mBlnisScrolling) {
			if (mIntlastValue > position) {// 向右滑动
				mBlnright = true;
				mBlnleft = false;
			} else if (mIntlastValue < position) {// 向左滑动
				mBlnright = false;
				mBlnleft = true;
			} else if (mIntlastValue == position) {// 未滑动
				mBlnleft = false;
				mBlnright = false;
			}
		}
		// Updated on every call, even before any drag, so the first comparison during a drag uses
		// the latest reading rather than -1.
		mIntlastValue = position;

	}

	@Override
	public void onPageSelected(int index) {
		// Keeps the title strip in step with the page the pager settles on.
		if (mChangeViewCallback != null) {
			mChangeViewCallback.getCurrentPageIndex(index);
		}
	}
}
