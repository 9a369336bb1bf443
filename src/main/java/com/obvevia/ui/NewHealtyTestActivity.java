/*
 * Shows one survey test, fetched by id, and walks the user through its questions to a result
 * screen. A background thread downloads and parses the test, then passes it to handler on the main
 * thread, which stores the mode string ("tree" or "map") in mStr_type and calls initDate to show
 * the first question. In tree mode the user steps through testlist by index with currenttest, and
 * the result is the sum of the scores of every checked option. In map mode listItem records the
 * path of visited questions, and jumpTest receives the index of the next question; the result is
 * the question number joined to the checked option number. initTest draws a question into a list
 * or a grid, initTestButton chooses which of the three bottom buttons are visible, and onClick
 * sends button presses to these methods.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvevia.ApiClient;
import com.obvevia.adapter.TestGridAdapter;
import com.obvevia.adapter.TestListAdapter;
import com.obvevia.bean.NewHealthyTestEntity;
import com.obvevia.bean.SurveyItemProblem;
import com.obvevia.bean.SurveyProblem;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.GetBaseUrl;
import com.obvevia.utils.MResource;
import com.obvevia.utils.NetWorkUtils;
import com.obvevia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning for the anonymous Handler subclass stored in handler.
 */
@SuppressLint("HandlerLeak")
public class NewHealtyTestActivity extends BaseActivity implements
		View.OnClickListener {
	@SuppressWarnings("unused")
	private int screenwith;
	/**
	 * marin is 80dp in pixels; initTest gives an image description width screenwith - marin and
	 * half that height.
	 */
	private int marin;
	private RelativeLayout mRet_back_bg;
	private TextView mTxt_title, mTxt_txt_test, mTxt_txt_test_decs;

	@SuppressWarnings("unused")
	private TextView mTxt_back_result;

	/**
	 * The full question list from the response; tree mode indexes it with currenttest, and map
	 * mode looks up the index that jumpTest receives.
	 */
	private List<SurveyProblem> testlist;

	private TextView mTxt_back_up_pager, mTxt_back_up_test;
	private ImageView mImgVi_imageview_decr, mImgVi_background;

	private ListView mList_view;
	private GridView mGrid_view_;
	/**
	 * mStr_type stays null until handler receives a successful response, and every method that
	 * compares it runs inside a try block whose catch ends the method with nothing shown.
	 */
	private String mStr_id, mStr_type, mStr_background,mStrshareTitle;

	private Intent intent;
	/**
	 * 20dp in pixels; list rows get twice this as side margins, and the grid gets it once.
	 */
	private int density20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_new_healthy_layout"));
		// getExtras() is called outside any try block, so the launching intent must carry extras
		// holding "id" and "name".
		intent = getIntent();
		mStr_id = intent.getExtras().getString("id");
		mStrshareTitle = intent.getExtras().getString("name");
		density20 = DensityUtil.dip2px(mContext, 20);
		// initView sets the header title from mStrshareTitle, so it has to run after the extras
		// are read.
		initView();

		// Without a network the request is never sent, and the screen keeps its empty views.
		if (NetWorkUtils.isNetWork(mContext)) {
			sendTreeTestRequest(mStr_id);
		}
        // Gives focus to the question text so the list and grid cannot take it when they fill.
        mTxt_txt_test.setFocusable(true);
        mList_view.setFocusable(false);
        mGrid_view_.setFocusable(false);
    }

	private void initView() {
		// Views are found through MResource by resource name; a failed lookup is caught here, and
		// the remaining fields stay null.
		try {
			screenwith = DensityUtil.getScreenWidth(mContext);
			marin = DensityUtil.dip2px(mContext, 80);
			
			mImgVi_background = (ImageView) findViewById(MResource.getIdByName(
					mContext, "id", "imageview_background"));
			mImgVi_imageview_decr = (ImageView) findViewById(MResource
					.getIdByName(mContext, "id", "imageview_decr"));
			mRet_back_bg = (RelativeLayout) findViewById(MResource.getIdByName(
					mContext, "id", "app_headview_menu_bg"));
			mRet_back_bg.setOnClickListener(this);
			mTxt_title = (TextView) findViewById(MResource.getIdByName(mContext,
					"id", "app_headview_title"));
			mTxt_title.setText(mStrshareTitle);

			mTxt_txt_test = (TextView) findViewById(MResource.getIdByName(
					mContext, "id", "txt_test"));
			mTxt_txt_test_decs = (TextView) findViewById(MResource.getIdByName(
					mContext, "id", "txt_test_decs"));
			mTxt_back_up_pager = (TextView) findViewById(MResource.getIdByName(
					mContext, "id", "back_up_pager"));
			mTxt_back_up_pager.setOnClickListener(this);
			mTxt_back_up_test = (TextView) findViewById(MResource.getIdByName(
					mContext, "id", "back_up_test"));
			mTxt_back_up_test.setOnClickListener(this);
			mTxt_back_result = (TextView) findViewById(MResource.getIdByName(
					mContext, "id", "back_result"));
			mTxt_back_result.setOnClickListener(this);

			mList_view = (ListView) findViewById(MResource.getIdByName(
					mContext, "id", "listview_"));
			mGrid_view_ = (GridView) findViewById(MResource.getIdByName(
					mContext, "id", "grid_view_"));
		} catch (Exception e) {
		}
	}

	/**
	 * 测试数据
	 * 
	 * @param entrty
	 */

	private void initDate(NewHealthyTestEntity entrty) {
		try {
			// A missing getSurveyTest() still throws inside this block and is swallowed; only a
			// null entity or null data shows the toast.
			if (entrty != null && entrty.getData() != null) {
				testlist = entrty.getData().getSurveyTest().getSurveyProblem();
				if (testlist != null) {
                    // With a single question, MisLast makes the tree buttons show both the leave
                    // and result buttons at once.
                    if(testlist.size()==1){
                        MisLast=true;
                    }
					// Seeds the map-mode path with the first question, so a later back step always
					// has an entry to return to.
					listItem.add(testlist.get(0));
					initTest(testlist.get(0));
					initTestButton(0, listItem);
				}
			} else {
				Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * currenttest indexes testlist in tree mode; currentmaptest indexes listItem in map mode and
	 * picks the question that lookMapResult reads.
	 */
	private Integer currenttest = 0;
	private Integer currentmaptest = 0;// 如果是map的时候点击当前的题数
	private boolean isUptestb = true;

	public List<SurveyProblem> listItem = new ArrayList<SurveyProblem>();// 存用户请求的map题目
	/**
	 * mislast is reset on every jumpTest call and only affects map mode; MisLast below is set once
	 * in initDate and only affects tree mode.
	 */
	private boolean mislast = false;

	private boolean MisLast = false;

	/**
	 * 点击上一题和下一题
	 * 
	 * @param index
	 * @param istrue
	 */
	public void jumpTest(int index, boolean istrue, boolean mislast) {
		// Tree mode moves currenttest by one and redraws the question; map mode either shows the
		// final-question buttons, steps back along listItem, or appends testlist[index] to it.
		// index is only read on the map forward step.
		try {
			isUptestb = istrue;
			this.mislast = mislast;
			if (mStr_type.equals("tree")) {
				if (isUptestb == true) {
					currenttest = currenttest - 1;
				} else {
					currenttest = currenttest + 1;
				}
				// Out of range the question is not redrawn: for example, next on question 4 of 5
				// makes currenttest 5, which is clamped back to 4, and only the buttons and
				// adapters refresh.
				if (currenttest >= 0 && currenttest < testlist.size()) {
					initTest(testlist.get(currenttest));
					initTestButton(currenttest, null);
				} else {
					if (currenttest < 0) {
						currenttest = 0;
					} else {
						currenttest = testlist.size() - 1;
					}
					initTestButton(currenttest, null);
					if (mListAdapter != null) {
						mListAdapter.notifyDataSetChanged();
					}
					if (mGridAdapter != null) {
						mGridAdapter.notifyDataSetChanged();
					}
				}
			} else if (mStr_type.equals("map")) {
				// When the caller marks the last question, the current question stays on screen;
				// initTestButton then shows the previous and result buttons whatever index it
				// receives.
				if(mislast){
					initTestButton(0,listItem);
					if (mListAdapter != null) {
						mListAdapter.notifyDataSetChanged();
					}
					if (mGridAdapter != null) {
						mGridAdapter.notifyDataSetChanged();
					}
					return;
				}
				if (isUptestb == true) { // 上移点击
					// In map mode listItem is the path of questions answered so far. Going back
					// shows the second-to-last entry and then drops the last one, so
					// currentmaptest points at the entry now shown.
					currentmaptest = listItem.size() - 2;
					initTest(listItem.get(listItem.size() - 2));
					initTestButton(listItem.size() - 2, listItem);
					// For a path [A, B, C] this shows B, passes index 1 so the previous button
					// stays, and trims the path to [A, B]. From [A, B] it passes 0, which brings
					// back the leave button.
					listItem.remove(listItem.size() - 1);
					if (mGridAdapter != null) {
						mGridAdapter.notifyDataSetChanged();
					}

				} else { // 下移点击
					// An out-of-range index, such as -1, leaves the question unchanged and only
					// refreshes the grid and the buttons.
					if (index >= 0 && testlist.size() > index) {
						// Prevents a revisited question from being added to the path a second
						// time.
						if (!listItem.contains(testlist.get(index))) {
							listItem.add(testlist.get(index));
						}
						currentmaptest = listItem.size() - 1;
						initTest(testlist.get(index));
						// testlist.size() - 1 is nonzero unless there is only one question, so
						// this normally selects the middle state, with only the previous button
						// shown.
						initTestButton(testlist.size() - 1, listItem);

					} else {
						if (mGridAdapter != null) {
							mGridAdapter.notifyDataSetChanged();
						}
						initTestButton(testlist.size() - 1, listItem);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Controls three buttons: back_up_pager leaves the screen, back_up_test goes to the previous
	 * question, and back_result opens the result. The tree branch reads the currenttest field
	 * instead of index.
	 */
	private void initTestButton(int index, List<SurveyProblem> listItem2) {
		try {
			if (mStr_type.equals("tree")) {// 树结构的
				if(MisLast){
					mTxt_back_up_pager.setVisibility(View.VISIBLE);
					mTxt_back_up_test.setVisibility(View.GONE);
					mTxt_back_result.setVisibility(View.VISIBLE);
				}else{
				// The first question shows only leave, the last shows previous and result, and any
				// other question shows only previous.
				if (currenttest == 0) {
					mTxt_back_up_pager.setVisibility(View.VISIBLE);
					mTxt_back_up_test.setVisibility(View.GONE);
					mTxt_back_result.setVisibility(View.GONE);
				} else if (currenttest == testlist.size() - 1) {
					mTxt_back_up_pager.setVisibility(View.GONE);
					mTxt_back_up_test.setVisibility(View.VISIBLE);
					mTxt_back_result.setVisibility(View.VISIBLE);
				} else {
					mTxt_back_up_pager.setVisibility(View.GONE);
					mTxt_back_up_test.setVisibility(View.VISIBLE);
					mTxt_back_result.setVisibility(View.GONE);
				}
				}
			} else if (mStr_type.equals("map")) {// map图结构的
				
				// In map mode index 0 means the path is back at its first question.
				if (index == 0 && !mislast) {
					mTxt_back_up_pager.setVisibility(View.VISIBLE);
					mTxt_back_up_test.setVisibility(View.GONE);
					mTxt_back_result.setVisibility(View.GONE);
				} else if (mislast) {
					mTxt_back_up_pager.setVisibility(View.GONE);
					mTxt_back_up_test.setVisibility(View.VISIBLE);
					mTxt_back_result.setVisibility(View.VISIBLE);
				} else {
					mTxt_back_up_pager.setVisibility(View.GONE);
					mTxt_back_up_test.setVisibility(View.VISIBLE);
					mTxt_back_result.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Starts as the option count; for image questions it becomes the grid row count, which sets
	 * the view height.
	 */
	private int lineNumber = 1;

	/**
	 * * 测试题目选项
	 * 
	 * @param itemproblem
	 */
	private void initTest(SurveyProblem itemproblem) {

		try {
			// ////////////初始化题目/////////////////
			if (mStr_type.equals("map")) {
				// Map questions show only the name; tree questions are prefixed with their number
				// and "、".
				mTxt_txt_test.setText(itemproblem.getName());
			} else {
				mTxt_txt_test.setText(itemproblem.getNumber() + "、"
						+ itemproblem.getName());
			}

			// A description that begins with http is kept out of the text view; for image
			// questions it is loaded as a picture below.
			if (itemproblem.getDesc() == null || itemproblem.getDesc().equals("")
					|| itemproblem.getDesc().startsWith("http")) {
				mTxt_txt_test_decs.setVisibility(View.GONE);
			} else {
				mTxt_txt_test_decs.setVisibility(View.VISIBLE);
				mTxt_txt_test_decs.setText(itemproblem.getDesc());
			}
			if (itemproblem.getQuestionType() != null
					&& itemproblem.getQuestionType().equals("image")) {
				mImgVi_imageview_decr.setVisibility(View.VISIBLE);
				// For example, a 1080px screen with a 240px marin gives an 840 by 420px image.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenwith - marin,
						(screenwith - marin) / 2);
				mImgVi_imageview_decr.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(itemproblem.getDesc(),
						mImgVi_imageview_decr);
			} else {
				mImgVi_imageview_decr.setVisibility(View.GONE);
			}
			lineNumber = itemproblem.getSurveyItemProblem().size();
			if (itemproblem.getType().equals("text")) { // 文字类型的
				mList_view.setVisibility(View.VISIBLE);
				mGrid_view_.setVisibility(View.GONE);
				// Each adapter is created once and reused; later questions replace its problem and
				// item list and then notify it.
				if (mListAdapter == null) {
					mListAdapter = new TestListAdapter(this, itemproblem,
							mStr_type, mStr_id);
				} else {
					mListAdapter.setSurveyProblem(itemproblem);
					mListAdapter.setList(itemproblem.getSurveyItemProblem());
					mListAdapter.notifyDataSetChanged();
				}

				// Each text option gets 60dp, so four options make the list 60dp in pixels times 4
				// tall.
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext,
								(float) 60)
								* (lineNumber));
				layoutParams2.setMargins(density20 * 2, 0, density20 * 2, 0);
				mList_view.setLayoutParams(layoutParams2);
				mList_view.setAdapter(mListAdapter);

			} else if (itemproblem.getType().equals("image")) { //图片类型的
				mGrid_view_.setVisibility(View.VISIBLE);
				mList_view.setVisibility(View.GONE);
				int ListviewWidth = itemproblem.getSurveyItemProblem().size();

				// More than four options use 3 columns, otherwise 2; lineNumber becomes the
				// rounded-up row count. For example, 7 options give 7 / 3 = 2 with a remainder, so
				// 3 rows, and 4 options give 2 rows.
				if (ListviewWidth > 4) {
					mGrid_view_.setNumColumns(3);
				} else {
					mGrid_view_.setNumColumns(2);
				}

				if (lineNumber > 4) {
					if (lineNumber % 3 == 0) {
						lineNumber = (lineNumber / 3);

					} else {
						lineNumber = (lineNumber / 3) + 1;
					}

				} else {
					if (lineNumber % 2 == 0) {
						lineNumber = (lineNumber / 2);

					} else {
						lineNumber = (lineNumber / 2) + 1;
					}
				}
				if (mGridAdapter == null) {
					mGridAdapter = new TestGridAdapter(this, itemproblem,
							mStr_type, mStr_id);
				} else {
					mGridAdapter.setSurveyProblem(itemproblem);
					mGridAdapter.setList(itemproblem.getSurveyItemProblem());
					mGridAdapter.notifyDataSetChanged();
				}
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext,
								(float) 140)
								* (lineNumber));
				layoutParams2.setMargins(density20, density20, density20,
						density20 / 2);
				mGrid_view_.setLayoutParams(layoutParams2);
				mGrid_view_.setAdapter(mGridAdapter);
			}
            mTxt_txt_test.setFocusable(true);
            mList_view.setFocusable(false);
            mGrid_view_.setFocusable(false);
		} catch (Exception e) {
		}
	}

	/**
	 * 查看报告
	 * 
	 * @param list
	 */
	private void lookResult(SurveyProblem list) {
		// Does nothing without a network. At least one option of the given question must be
		// checked, but the score adds up the checked options of every question in testlist.
		try {
			if (NetWorkUtils.isNetWork(mContext)) {
				int affectScore = 0;
				Boolean ischeck = false;
				for (SurveyItemProblem itemproblem : list
						.getSurveyItemProblem()) {
					if (itemproblem.getIsCheck() == true) {
						ischeck = true;
					}
				}

				if (ischeck) {
					for (SurveyProblem itemproblem : testlist) {
						for (SurveyItemProblem itemproblem2 : itemproblem
								.getSurveyItemProblem()) {
							if (itemproblem2.getIsCheck()) {
								// A score that does not parse as an integer is skipped, and the
								// rest are still added; checked scores "2" and "3" send "5".
								try {
									affectScore = affectScore
											+ Integer.parseInt(itemproblem2
													.getScore());
								} catch (Exception e) {
								}
							}
						}

					}
					Intent intent = new Intent(mContext,
							NewHealthyResultActivity.class);
					intent.putExtra("id", mStr_id);
					intent.putExtra("mStr_name",mStrshareTitle );
					intent.putExtra("type", mStr_type);
					intent.putExtra("score", affectScore + "");
					startActivity(intent);

					// Closes the test so going back from the result does not return to it.
					finish();
				} else {
					ToastUtil.TextToast(mContext, "请选择选项！");
				}

			}

		} catch (Exception e) {
		}
	}

	/**
	 * 查看map结果
	 */

	private void lookMapResult() {
		try {
			if (NetWorkUtils.isNetWork(mContext)) {
				String strrsultid = "";
				// Only the question at currentmaptest in the path is read; if several options are
				// checked, the last one in the list wins.
				List<SurveyItemProblem> itemproblem = listItem
						.get(currentmaptest).getSurveyItemProblem();
				for (int i = 0; i < itemproblem.size(); i++) {
					if (itemproblem.get(i).getIsCheck()) {
						// For question number 3 with option 2 checked, the result is "3_2". With
						// nothing checked, strrsultid keeps its initial value and the result
						// screen still opens.
						strrsultid = listItem.get(currentmaptest).getNumber()
								+ "_" + itemproblem.get(i).getNumber();
					}
				}
				Intent intent = new Intent(mContext,
						NewHealthyResultActivity.class);
				intent.putExtra("id", mStr_id);
				intent.putExtra("mStr_name",mStrshareTitle );
				intent.putExtra("type", mStr_type);
				intent.putExtra("result", strrsultid);
				startActivity(intent);
				finish();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Both adapters are created in initTest the first time a text or image question appears.
	 */
	private TestListAdapter mListAdapter;
	private TestGridAdapter mGridAdapter;

	private Handler handler = new Handler() {
		private NewHealthyTestEntity entrty;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// 700 means a failed request; 800 carries the parsed entity. A message whose what
				// is still 0, from an empty response, matches neither and is ignored.
				if (msg.what == 700) {
                    Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT)
							.show();
				} else if (msg.what == 800) {
					entrty = (NewHealthyTestEntity) msg.obj;
					// mStr_type must be set before initDate, because initTest and initTestButton
					// branch on it.
					mStr_type = entrty.getData().getSurveyTest().getType();
					mStr_background =entrty.getData().getSurveyTest().getBackground();
                    ImageLoader.getInstance().displayImage(mStr_background,
			 				 mImgVi_background);
					initDate(entrty);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		};
	};

	private void sendTreeTestRequest(final String id) {
		// The network call runs off the main thread; only the Message it builds goes back through
		// handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
                    String url = "https://shop.survey.example/m/surveytest/surveyTestForApp/getOne?id=" + id
							+ GetBaseUrl.getBaseUrl(mContext, "&");
					String result = ApiClient.Get(url);
					// An empty response leaves msg.what at 0, which the handler ignores.
					if (!TextUtils.isEmpty(result)) {
						NewHealthyTestEntity data = new Gson().fromJson(result,
								NewHealthyTestEntity.class);
						// Only status "0" counts as success; any other status, or any exception,
						// sends 700.
						if (data.getStatus().equals("0")) {
							msg.what = 800;
							msg.obj = data;
						} else {
							msg.what = 700;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 700;
				}
				// Sent in every case, so the main thread always gets exactly one message per
				// request.
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		try {
			// Both the header menu area and back_up_pager leave the screen through onBackPressed.
			if (v.getId() == MResource.getIdByName(mContext, "id",
					"app_headview_menu_bg")) {
				onBackPressed();
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"back_up_pager")) {
                onBackPressed();
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"back_up_test")) {
				// The index argument is not read on a backward step: map mode steps along listItem
				// and tree mode steps currenttest.
				jumpTest(currentmaptest - 1, true, false);
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"back_result")) {
				if (mStr_type.equals("tree")) {
					// Tree mode passes the question now on screen, which must have a checked
					// option before the result opens.
					lookResult(testlist.get(currenttest));
				} else {
					lookMapResult();
				}

			}
		} catch (Exception e) {
		}

	}

}
