/*
 * Shows an evaluation report with two sections, each holding a pager of two fragments: a left
 * section with two medicine fragments and a right section with symptom-parsing and life-coaching
 * fragments. onCreate reads the report entity and the name, id and level extras, finds views by
 * resource name, builds both pagers only when the entity is present, then wires the click
 * handlers. The tabs choose which section is visible, and the radio buttons choose the page inside
 * a section. The header back area and the hardware back key both ask for confirmation before this
 * screen and the directory screen are closed.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.obvevia.adapter.MyViewPagerAdapter;
import com.obvevia.bean.SelfReportEntity;
import com.obvevia.fragment.ChinaMedicineFragment;
import com.obvevia.fragment.LifeCoachingFragment;
import com.obvevia.fragment.SymptomsParsingFragment;
import com.obvevia.fragment.WesternMedicineFragment;
import com.obvevia.utils.DialogUtils;
import com.obvevia.utils.MResource;
import com.obvevia.view.ForbidSlideViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class SelfDrugNewResultActivity extends FragmentActivity {

	private RelativeLayout mBack;
	private Context mContext;
	/**
	 * Only tested for null here; when it is null, neither pager gets fragments or an adapter.
	 */
	private SelfReportEntity entity;

	private RadioButton mTxt_Left, mTxt_mid, mTxt_right;
	private RadioButton mRadioBtn_zhongyao, mRadioBtn_xiyao, mRadioBtn_rcsy,
			mRadioBtn_jkcp;
	private RelativeLayout mRet_cotent_01, mRet_cotent_02;
	private ForbidSlideViewPager mViewPager_01, mViewpager_02;
	private MyViewPagerAdapter mAdapter01, mAdapter02;
	/**
	 * Page lists handed to the two adapters; each init method appends to its list and is called
	 * once from onCreate.
	 */
	private List<Fragment> mlist01 = new ArrayList<Fragment>();
	private List<Fragment> mlist02 = new ArrayList<Fragment>();
	private String mStr_id, mStrname, mStrLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_selfdrug_new_result_layout"));
		entity = (SelfReportEntity) getIntent().getSerializableExtra(
				"SelfReportEntity");
		// Level and self_id are read through getExtras(), so the intent must carry extras;
		// self_name uses getStringExtra, which yields null when the extra is absent.
		mStrLevel = getIntent().getExtras().getString("Level");
		mStrname = getIntent().getStringExtra("self_name");
		mStr_id = getIntent().getExtras().getString("self_id");
		// initView must come first, because initData and iniOnclick use the views it finds.
		initView();
		initData(entity);
		iniOnclick();
	}

	// fill in data
	private void initData(SelfReportEntity bean) {
		if (bean != null) {
			initViewPager01();
			initViewPager02();
		}
	}

	private void initViewPager01() {
		// Page order matters: the two radio buttons below select index 0 and index 1 of this list.
		mlist01.add(new ChinaMedicineFragment(mStrname, mStr_id, mStrLevel));
		mlist01.add(new WesternMedicineFragment(mStrname, mStr_id, mStrLevel));
		mAdapter01 = new MyViewPagerAdapter(getSupportFragmentManager(), mlist01);
		mViewPager_01.setAdapter(mAdapter01);
		
	}

	private void initViewPager02() {
		mlist02.add(new SymptomsParsingFragment());
		mlist02.add(new LifeCoachingFragment());
		mAdapter02 = new MyViewPagerAdapter(getSupportFragmentManager(),
				mlist02);
		mViewpager_02.setAdapter(mAdapter02);
	}

	private void initView() {
		mBack = (RelativeLayout) findViewById(MResource.getIdByName(mContext,
				"id", "app_headview_back_bg"));
		mRet_cotent_01 = (RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "zcyy_seek_durg_detail_01"));
		mRet_cotent_02 = (RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "zcyy_seek_durg_detail_02"));
		mTxt_Left = (RadioButton) findViewById(MResource.getIdByName(mContext,
				"id", "zcyy_text_left"));
		mTxt_mid = (RadioButton) findViewById(MResource.getIdByName(mContext,
				"id", "zcyy_text_mid"));
		mTxt_right = (RadioButton) findViewById(MResource.getIdByName(mContext,
				"id", "zcyy_text_right"));
		// The right tab's label is set in code rather than taken from the layout.
		mTxt_right.setText("综合调理");

		mRadioBtn_zhongyao = (RadioButton) findViewById(MResource
				.getIdByName(mContext, "id", "zcyy_radibutton_001"));
		mRadioBtn_xiyao = (RadioButton) findViewById(MResource.getIdByName(
				mContext, "id", "zcyy_radibutton_002"));
		mRadioBtn_rcsy = (RadioButton) findViewById(MResource.getIdByName(
				mContext, "id", "zcyy_radibutton_011"));
		mRadioBtn_jkcp = (RadioButton) findViewById(MResource.getIdByName(
				mContext, "id", "zcyy_radibutton_012"));

		mViewPager_01 = (ForbidSlideViewPager) findViewById(MResource
				.getIdByName(mContext, "id", "zcyy_viewpager_01"));
		mViewpager_02 = (ForbidSlideViewPager) findViewById(MResource
				.getIdByName(mContext, "id", "zcyy_viewpager_02"));


	}

	private void iniOnclick() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only asks for confirmation; the screen closes in listenerYes.
				DialogUtils
						.showQuestionDialog(
								mContext,
								"亲，是否要关闭测评报告！",
								listenerYes,
								listenerNo);
			}
		});

		mTxt_Left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initBackGround(1);
			}
		});

		// The middle tab is hidden, so initBackGround only ever receives 1 or 3.
		mTxt_mid.setVisibility(View.GONE);

		mTxt_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initBackGround(3);
			}
		});

		// 中药/西药
		mRadioBtn_zhongyao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager_01.setCurrentItem(0);
			}
		});

		mRadioBtn_xiyao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager_01.setCurrentItem(1);
			}
		});

		// 综合调理
		mRadioBtn_rcsy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewpager_02.setCurrentItem(0);
			}
		});

		mRadioBtn_jkcp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewpager_02.setCurrentItem(1);
			}
		});
	}

	// change the bg
	private void initBackGround(int intm) {

		// 1 checks the left tab and shows block 01 while hiding block 02; 3 does the reverse; any
		// other value changes nothing.
		if (1 == intm) {
			mTxt_Left.setChecked(true);
			mTxt_mid.setChecked(false);
			mTxt_right.setChecked(false);

			mRet_cotent_01.setVisibility(View.VISIBLE);
			mRet_cotent_02.setVisibility(View.GONE);

		} else if ((3 == intm)) {
			mTxt_Left.setChecked(false);
			mTxt_mid.setChecked(false);
			mTxt_right.setChecked(true);

			mRet_cotent_01.setVisibility(View.GONE);
			mRet_cotent_02.setVisibility(View.VISIBLE);
		}

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first down event of a back press opens the dialog, and returning true consumes
		// it so the screen stays open; other keys and repeated events get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			DialogUtils
					.showQuestionDialog(
							mContext,
							"亲，是否要关闭测评报告！",
							listenerYes,
							listenerNo);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	// listenerYes
		private DialogUtils.OnClickYesListener listenerYes = new DialogUtils.OnClickYesListener() {

			@Override
			public void onClickYes() {
				// Confirming closes both this screen and the directory screen.
				back();
			}
		};

		// listenerNo
		private DialogUtils.OnClickNoListener listenerNo = new DialogUtils.OnClickNoListener() {

			// Declining does nothing here, so the report stays open.
			@Override
			public void onClickNo() {

			}
		};
		
		/**
		 * Finishes the directory screen through its static instance when one is set, then this
		 * one; if anything in that throws, this screen is still finished.
		 */
		private void back(){
			try {
				// back

				if (SelfDrugDirActivity.instance != null) {
					SelfDrugDirActivity.instance.finish();
				}
				finish();
			} catch (Exception e) {
				finish();
			}
		}
	
}
