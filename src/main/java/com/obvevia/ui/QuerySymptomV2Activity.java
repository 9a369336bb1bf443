/*
 * Hosts a three-tab symptom lookup screen: a search box plus a ViewPager holding pre-buy,
 * department and body-part fragments, each of which opens a result list or detail activity.
 * onCreate inflates the layout and calls initView, which wires the views and the underline
 * indicator and then calls initViewPager last, because the radio listener uses the pager that
 * method assigns. The radio group and the pager keep each other in step: a checked button moves
 * the pager, and a selected page checks the button at the same child index and slides the
 * underline. Every view, layout and drawable id is looked up by name through MResource.
 */
package com.obvevia.ui;

import android.app.Application;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.obvevia.StoreValue;
import com.obvevia.adapter.FragPagerAdapter;
import com.obvevia.fragment.BodyPartFragment;
import com.obvevia.fragment.DepartmentFragment;
import com.obvevia.fragment.PreBuyFragment;
import com.obvevia.utils.MResource;
import com.obvevia.utils.ToastUtil;
import com.obvevia.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuerySymptomV2Activity extends FragmentActivity {

	/**
	 * Application context passed to each MResource.getIdByName lookup below.
	 */
	private Application mContext;
	private RelativeLayout mRet_TvSearch,mRet_Back;

	private EditText mEtInput;
	private List<Fragment> mList;// fragment的列表 用于viewpager的适配器的参数
	private RadioGroup mRadioGroup;// 切换的
	private ViewPager mViewpaPager;
	private MyPageListener myPageListener;
	// mCurrIndex为记录当前viewpager的index
	private int mCurrIndex = 1;
	// mOffset是位移的距离 mBmpW是下标图片的宽度
	private int mOffset = 0, mBmpW;
	// mDownLineImg 导航条的下标
	private ImageView mDownLineImg;
	/** 窗口管理器 和 mWinView */
	public static WindowManager wm = null;
	public static View mWinView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since requesting a window feature after content is set
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = getApplication();
		new StoreValue(this);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zcyy_activity_querysymptomone"));
		
		initView();
	}

	private void initView() {
		mRet_Back = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "baklateBackBg"));
		mEtInput = (EditText) findViewById(MResource.getIdByName(mContext,"id", "querySymptomInput"));
		mRet_TvSearch = (RelativeLayout) findViewById(MResource.getIdByName(mContext,"id", "shareBg2"));
		// Runs only after mRet_Back and mEtInput are found, because it attaches listeners to both.
		ClickEvent();
		mDownLineImg = (ImageView) this.findViewById(MResource.getIdByName(mContext, "id",
				"downLine_iv"));
		// Pixel width of the indicator bitmap; together with the screen width it fixes where the
		// underline sits inside each tab's third.
		mBmpW = BitmapFactory.decodeResource(getResources(),
				MResource.getIdByName(mContext, "drawable", "zcyy_www")).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Centers the underline within one third of the screen: for a 1080-pixel screen and a
		// 120-pixel bitmap, (360 - 120) / 2 = 120 pixels of margin on each side.
		mOffset = (dm.widthPixels / 3 - mBmpW) / 2;
		Matrix matrix = new Matrix();
		// Shifts the image content by that margin so the underline starts centered under the first
		// tab.
		matrix.postTranslate(mOffset, 0);
		mDownLineImg.setImageMatrix(matrix);
		mRadioGroup = (RadioGroup) this.findViewById(MResource.getIdByName(mContext, "id",
				"radiogro_loveshop"));

		// radio的选择事件
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ids are resolved by name on every change; selection, match and groupbuy
						// map to pages 0, 1 and 2, the order in which fragments go into mList, and
						// any other id leaves the pager where it is.
						if (checkedId == MResource.getIdByName(mContext, "id",
								"selection_radiobtn")) {
							mViewpaPager.setCurrentItem(0);
						} else if (checkedId == MResource.getIdByName(mContext, "id",
								"match_radiobtn")) {
							mViewpaPager.setCurrentItem(1);
						} else if (checkedId == MResource.getIdByName(mContext, "id",
								"groupbuy_radiobtn")) {
							mViewpaPager.setCurrentItem(2);
						}
					}
				});
		// Must come after the radio listener is set, since it assigns mViewpaPager, which that
		// listener reads.
		initViewPager();
	}
	
	private void ClickEvent() {
		mRet_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEtInput.setHint("疾病/症状搜索");
		mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the hint is saved in the view's tag and cleared so it vanishes while
				// typing; on losing focus the fixed search hint is restored.
				if(hasFocus){
					String hit = mEtInput.getHint().toString();
					mEtInput.setTag(hit);
					mEtInput.setHint("");
				}else{
					mEtInput.setHint("疾病/症状搜索");
				}
			}
		});
	}

	// 初始化viewPager
	private void initViewPager() {
		mList = new ArrayList<Fragment>();
		PreBuyFragment tabPreBuyFragment = new PreBuyFragment();
		DepartmentFragment tabDepartmentFragment = new DepartmentFragment();
		BodyPartFragment tabBodyPartFragment = new BodyPartFragment();
		// Insertion order fixes page indices for the adapter: pre-buy 0, department 1, body part
		// 2.
		mList.add(tabPreBuyFragment);
		mList.add(tabDepartmentFragment);
		mList.add(tabBodyPartFragment);
		mViewpaPager = (ViewPager) findViewById(MResource.getIdByName(mContext, "id",
				"viewpager_loveshop"));
		// 设置缓存的界面的数目
		mViewpaPager.setOffscreenPageLimit(0);
		myPageListener = new MyPageListener();
		FragPagerAdapter mFragPagerAdapter = new FragPagerAdapter(
				getSupportFragmentManager(), mList);
		mViewpaPager.setAdapter(mFragPagerAdapter);
		mViewpaPager.setOnPageChangeListener(myPageListener);
		mRet_TvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Launches a search only when ViewUtils.justEditEmpty reports the box as not
				// empty; otherwise a toast asks for input and nothing starts.
				if(!ViewUtils.justEditEmpty(mEtInput)){
					Intent intent = new Intent(QuerySymptomV2Activity.this,SearchSymptomListActivity.class);
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("s", mEtInput.getText().toString()));
					// The list screen gets the query as a ready "s=" parameter string, a true type
					// flag that sets name search apart from the two browse tabs passing false, the
					// raw text as title, and the endpoint.
					intent.putExtra("SearchSymptomListActivity.params", "s="+mEtInput.getText().toString());
					intent.putExtra("SearchSymptomListActivity.type", true);
					intent.putExtra("SearchSymptomListActivity.title", mEtInput.getText().toString());
					intent.putExtra("SearchSymptomListActivity.url", "http://symptomdb.example/SearchByName.ashx");
					startActivity(intent);
				}else{
					ToastUtil.TextToast(QuerySymptomV2Activity.this, "请输入搜索内容！");
				}
			}
		});
		
		//预购页面的监听
		tabPreBuyFragment.setOnItemClickListener(new PreBuyFragment.OnItemClickListener() {
			
			@Override
			public void onClick(String id, String name) {
				// A pre-buy item skips the result list and opens the detail screen with its id and
				// name.
				Intent intent = new Intent(QuerySymptomV2Activity.this,SearchSymptomDetailActivity.class);
				intent.putExtra("com.bingbuqi.ui.SearchSymptomDetailActivity.id", id);
				intent.putExtra("com.bingbuqi.ui.SearchSymptomDetailActivity.title", name);
				startActivity(intent);
			}
		});
		
		//科室页面的监听
		tabDepartmentFragment.setOnItemClickListener(new BodyPartFragment.OnItemClickListener() {
			
			@Override
			public void onClick(String keShi, String ziKeShi) {
				Intent intent = new Intent(QuerySymptomV2Activity.this, SearchSymptomListActivity.class);
				// Both values are joined into one comma-separated string, e.g. Keshi=A,ZiKeshi=B;
				// the sub-department alone becomes the title.
				intent.putExtra("SearchSymptomListActivity.params","Keshi="+keShi+",ZiKeshi="+ziKeShi);
				intent.putExtra("SearchSymptomListActivity.type", false);
				intent.putExtra("SearchSymptomListActivity.title", ziKeShi);
				intent.putExtra("SearchSymptomListActivity.url","http://symptomdb.example/SearchByKeShi.ashx");
				startActivity(intent);
			}
		});
		
		//部位页面的监听
		tabBodyPartFragment.setOnItemClickListener(new BodyPartFragment.OnItemClickListener() {

			@Override
			public void onClick(String shenTiBuWei, String juTiBuWei) {
				Intent intent = new Intent(QuerySymptomV2Activity.this, SearchSymptomListActivity.class);
				// Same shape as the department tab but with body-part keys and endpoint; the
				// specific part is the title.
				intent.putExtra("SearchSymptomListActivity.params","ShenTiBuWei="+shenTiBuWei+",JuTiBuWei="+juTiBuWei);
				intent.putExtra("SearchSymptomListActivity.type", false);
				intent.putExtra("SearchSymptomListActivity.title", juTiBuWei);
				intent.putExtra("SearchSymptomListActivity.url", "http://symptomdb.example/SearchByBuWei.ashx");
				startActivity(intent);
			}
		});
		
	}

	// viewPager的监听类
	class MyPageListener implements ViewPager.OnPageChangeListener {
		/**
		 * Scroll progress is not tracked, so the underline moves only once a page is selected.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Checks the radio child at the same index, which requires the group's children to be
		 * RadioButtons ordered like the pages; this fires onCheckedChanged, which asks the pager
		 * for the page it already shows.
		 */
		@Override
		public void onPageSelected(int position) {
			((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
			// 移动动画
			Animation top_mAnimation;
			// Distance between neighbouring tab slots, one third of the screen: with the numbers
			// above, 120 * 2 + 120 = 360.
			int one = mOffset * 2 + mBmpW;
			// Slides from the previous slot to the new one, e.g. page 1 to page 2 runs from 360 to
			// 720 pixels; mCurrIndex is updated only after this so the next move starts here.
			top_mAnimation = new TranslateAnimation(mCurrIndex * one, one * position,
					0, 0);
			mCurrIndex = position;
			// The animation does not move the view itself, so fill-after holds the underline at
			// the end position instead of snapping back to the matrix offset.
			top_mAnimation.setFillAfter(true);
			top_mAnimation.setDuration(100);
			mDownLineImg.startAnimation(top_mAnimation);
		}

	}
	
}
