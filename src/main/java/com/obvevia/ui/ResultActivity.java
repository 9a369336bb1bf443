/*
 * Shows one medicine's details, taken from the launching Intent's disease, name, id and
 * medicinePayUrl1 extras, across three tabbed panels: a recommendation card, an HTML instructions
 * web view and a paged review list. onCreate binds the views, then initData starts three
 * background threads. Each thread does an HTTP GET, parses the JSON with Gson and posts a Message
 * with a what code to the shared handler, so every view update runs in handleMessage on the main
 * thread. Paging state lives in pageNo and totalPage: onRefresh and onLoadMore change it after a
 * delay, and the handler reads it and rolls it back when a request fails.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvevia.ApiClient;
import com.obvevia.adapter.NewYppjAdapter;
import com.obvevia.bean.TwoCodeEntity;
import com.obvevia.bean.TwoCodeImage;
import com.obvevia.bean.YaopinPJ;
import com.obvevia.utils.GetBaseUrl;
import com.obvevia.utils.JumpOutUtils;
import com.obvevia.utils.MResource;
import com.obvevia.utils.SPUtil;
import com.obvevia.view.ProgressWebView;
import com.obvevia.view.XListView;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class ResultActivity extends FragmentActivity implements
		XListView.IXListViewListener {
	private Context mContext;
	private ProgressWebView shuomingshu_webview;
	private RadioButton mTxt_Left, mTxt_mid, mTxt_right;
	private RelativeLayout mRet_back;
	private XListView mListView_003;
	private ScrollView mResult_lin_zice_001;
	private LinearLayout mResult_lin_zice_002;
	private TextView txt_more_see;
	private ImageView image_view_name;
	private TextView txt_name;
	private TextView txt_pructfction;
	private TextView txt_is_otc;
	private TextView txt_yaoshizhidao;
	private TextView txt_yongfajianyi;
	private TextView txt_view_zhidao;
	private TextView txt_view_jianyi;
	// Message what codes: each request thread posts one success or one error code to handler, and
	// the values only need to be distinct from each other.
	private static final int SUCCESS = 125;
	private static final int ERROR = 123;
	private static final int SMSSUCCESS = 1030;
	private static final int SMSERROR = 1031;
	private static final int TJSUCCESS = 1020;
	private static final int TJERROR = 1021;
	private NewYppjAdapter adapter;
	// Set from every successful review response; it stays 0 until the first one arrives, so an
	// early onLoadMore sees pageNo 1 < 0 as false and closes the footer instead of requesting.
	private int totalPage = 0;
	// 1-based page last requested; handleMessage uses it to decide between replacing the list (1)
	// and appending (>1).
	private int pageNo = 1;
	private String name;
	private String id;
	private String disease;
	// Its keyword query parameter, when present, is preferred over name for the more-results
	// search.
	private String medicinePayUrl1;
	// Main-thread handler used only to delay the refresh and load-more work; network results go
	// through the separate handler field instead.
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		// The layout and view ids are resolved by name through MResource rather than by R
		// constants.
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_result_layout"));
		mHandler = new Handler();
		// initVeiw must run first: the threads started by initData read disease, id and name, and
		// their results are written into the views bound here.
		initVeiw();
		initData();
		initOnclick();
	}

	private void initVeiw() {
		// A missing extra stays null, and string concatenation then puts the text null into the
		// request URLs built from it.
		disease = getIntent().getStringExtra("disease");
		name = getIntent().getStringExtra("name");
		id = getIntent().getStringExtra("id");
		medicinePayUrl1 = getIntent().getStringExtra("medicinePayUrl1");
		mRet_back = (RelativeLayout) findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "app_headview_person"));
		mTxt_Left = (RadioButton) findViewById(MResource.getIdByName(mContext,
				"id", "zcyy_text_left"));
		mTxt_mid = (RadioButton) findViewById(MResource.getIdByName(mContext,
				"id", "zcyy_text_mid"));
		mTxt_right = (RadioButton) findViewById(MResource.getIdByName(mContext,
				"id", "zcyy_text_right"));
		mResult_lin_zice_001 = (ScrollView) findViewById(MResource
				.getIdByName(mContext, "id", "tuijian_scll_layout"));
		mResult_lin_zice_002 = (LinearLayout) findViewById(MResource
				.getIdByName(mContext, "id", "result_lin_zice_002"));
		mListView_003 = (XListView) findViewById(MResource.getIdByName(mContext,
				"id", "listview"));
		shuomingshu_webview = (ProgressWebView) findViewById(MResource
				.getIdByName(mContext, "id", "shuomingshu_webview"));
		txt_more_see = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "txt_more_see"));
		image_view_name = (ImageView) findViewById(MResource.getIdByName(
				mContext, "id", "image_view_name"));
		txt_name = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "txt_name"));
		txt_pructfction = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "txt_pructfction"));
		txt_is_otc = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "txt_is_otc"));
		txt_yaoshizhidao = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "txt_yaoshizhidao"));
		txt_yongfajianyi = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "txt_yongfajianyi"));
		txt_view_zhidao = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "txt_view_zhidao"));
		txt_view_jianyi = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "txt_view_jianyi"));
	}

	private void initData() {
		getTuijian();
		getShuoMingShu();
		sendPjRequest(pageNo);
	}

	// Fills the recommendation card. cfy 0 shows OTC, cfy 1 shows RX and any other value hides the
	// label; an exception part-way leaves the fields set so far and is ignored.
	private void initTuijian(TwoCodeImage datas) {
		if (datas == null) {
			return;
		}
		try {
			ImageLoader.getInstance()
					.displayImage(datas.getImg(), image_view_name);
			if (datas.getCfy() == 0) {
				txt_is_otc.setText("OTC");
			} else if (datas.getCfy() == 1) {
				txt_is_otc.setText("RX");
			} else {
				txt_is_otc.setVisibility(View.GONE);
			}
			txt_name.setText(datas.getMedicineName() + " ");
			txt_pructfction.setText(datas.getManufacturer() + " ");
			txt_yaoshizhidao.setText(Html.fromHtml("<u>药师指导</u>"));
			txt_yongfajianyi.setText(Html.fromHtml("<u>用法建议</u>"));
			// The two ideographic spaces indent each text block like the start of a paragraph.
			txt_view_zhidao.setText("　　" + datas.getYszd());
			txt_view_jianyi.setText("　　" + datas.getYfjy());
		} catch (Exception e) {

		}
	}

	// Loads the HTML without a base URL; a null string shows a fixed fallback message instead.
	private void initShuoMing(String str) {
		try {
			if (str != null) {
				shuomingshu_webview.loadDataWithBaseURL(null, str, "text/html",
						"utf-8", null);
				// A tapped link is sent to whatever app handles ACTION_VIEW for that URL;
				// returning false also lets the web view go on loading it itself.
				shuomingshu_webview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
						startActivity(intent);
						return false;
					}

				});
			} else {
				shuomingshu_webview.loadDataWithBaseURL(null, "该药品没有说明书！",
						"text/html", "utf-8", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
	}

	// The three tabs map to panel numbers 1, 2 and 3 of initBackGround.
	private void initOnclick() {
		mRet_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		mTxt_Left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initBackGround(1);
			}
		});
		mTxt_mid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initBackGround(2);
			}
		});
		mTxt_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initBackGround(3);
			}
		});
		txt_more_see.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Any exception here, for example from a URL that cannot be parsed, is
					// swallowed and the tap then does nothing.
					String medicineName = Uri.parse(medicinePayUrl1)
							.getQueryParameter("keyword");
					if (medicineName == null) {
						medicineName = name;
					}
					JumpOutUtils.searchByName(mContext, medicineName);
				} catch (Exception e) {

				}
			}
		});
	}

	// Created as a field while the activity is built on the main thread, so it is bound to the
	// main looper and can safely touch views for all six result codes.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == SUCCESS) {
					YaopinPJ datas = (YaopinPJ) msg.obj;
					if (datas != null && datas.getData() != null) {
						totalPage = datas.getData().getPage().getTotalPage();
						// The first successful reply builds the adapter and registers the pull
						// listener; with only one page, pull-to-load is switched off. Later
						// replies replace the rows on page 1, which is a refresh, and append them
						// on any later page.
						if (adapter == null) {
							adapter = new NewYppjAdapter(datas.getData()
									.getPage().getList(), mContext);
							if (totalPage == 1) {
								mListView_003.closeBottomView();
								mListView_003.setPullLoadEnable(false);
							} else {
								mListView_003.setPullLoadEnable(true);
							}
							mListView_003.setAdapter(adapter);
							mListView_003.setXListViewListener(ResultActivity.this);// 设置上拉下拉监听
						} else {
							if (pageNo == 1) {
								adapter.clear(datas.getData().getPage()
										.getList());
							} else {
								adapter.addAll(datas.getData().getPage()
										.getList());
							}
						}
					}
				} else if (msg.what == ERROR) {
					// Undoes the increment from onLoadMore so the next pull retries the same page:
					// for example, if page 3 fails, pageNo returns to 2 and the next load-more
					// asks for 3 again.
					if (pageNo > 1) pageNo--;
				} else if (msg.what == TJSUCCESS) {
					TwoCodeEntity datas = (TwoCodeEntity) msg.obj;
					if (datas != null && datas.getData() != null) {
						initTuijian(datas.getData());
					}
				} else if (msg.what == TJERROR) {
					// Error messages may carry no obj when the body was empty or an exception was
					// caught, hence the check.
					if (msg.obj != null) {
						TwoCodeEntity datas = (TwoCodeEntity) msg.obj;
						if (datas != null && datas.getDescription() != null) {
							Toast.makeText(mContext, datas.getDescription(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (msg.what == SMSSUCCESS) {
					if (msg.obj != null) {
						TwoCodeEntity datas = (TwoCodeEntity) msg.obj;
						if (datas != null && datas.getData() != null
								&& datas.getData().getReadme() != null) {
							initShuoMing(datas.getData().getReadme());
						}
					}
				} else if (msg.what == SMSERROR) {
					if (msg.obj != null) {
						TwoCodeEntity datas = (TwoCodeEntity) msg.obj;
						if (datas != null && datas.getDescription() != null) {
							Toast.makeText(mContext, datas.getDescription(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception e) {

			}
		}
	};

	// Requests the promotion card for this disease and medicine. A status of "0" means success,
	// any other status posts TJERROR with the parsed entity so its description can be shown, and
	// an empty body or an exception posts TJERROR with no obj.
	private void getTuijian() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					StringBuffer url = new StringBuffer();
					url.append("http://shop.example/j/testapi/promotion/getPromotionInfo?");
					url.append("diseaseId=" + disease);
					url.append("&" + "diseaseMedicineId=" + id);
					url.append("&plantform=test");
					String str = ApiClient.Get(url.toString());
					// An empty response body is treated as a failure without being parsed.
					if (!str.equals("")) {
						TwoCodeEntity datas = new Gson().fromJson(str,
								TwoCodeEntity.class);
						if (datas != null && datas.getStatus().equals("0")) {
							msg.what = TJSUCCESS;
							msg.obj = datas;
						} else {
							msg.what = TJERROR;
							msg.obj = datas;
						}
					} else {
						msg.what = TJERROR;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = TJERROR;
					handler.sendMessage(msg);

				}
			}
		}).start();

	}

	// Same request pattern, keyed only by id; on success handleMessage passes the readme HTML to
	// initShuoMing.
	private void getShuoMingShu() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					StringBuffer url = new StringBuffer();
					url.append("http://shop.example/j/myshop/testapi/getDiseaseMedicine");
					// The id is appended as-is, so the request depends on it already being in a
					// form that is valid inside a URL.
					url.append("?" + "diseaseMedicineId=" + id);
					String str = ApiClient.Get(url.toString());
					if (!str.equals("")) {
						TwoCodeEntity datas = new Gson().fromJson(str,
								TwoCodeEntity.class);
						if (datas != null && datas.getStatus().equals("0")) {
							msg.what = SMSSUCCESS;
							msg.obj = datas;
						} else {
							msg.what = SMSERROR;
							msg.obj = datas;
						}
					} else {
						msg.what = SMSERROR;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = SMSERROR;
					handler.sendMessage(msg);

				}
			}
		}).start();

	}

	// The parameter shadows the field, so the thread captures the page number passed in when it
	// started, even if the field changes later. Each request asks for 10 reviews.
	private void sendPjRequest(final int pageNo) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String wenyiId = SPUtil.get(mContext, "userId");
				// With no stored user id, "0" is sent as both optUserId and userId.
				if (wenyiId.equals("")) {
					wenyiId = "0";
				}
				String urlPath_jpj = "https://shop.example/j/myshop/testTopic/jsonList?funcName=newTestTopic"
						+ "&pageSize=" + 10
						+ "&optUserId="
						+ wenyiId
						+ "&userId="
						+ wenyiId
						+ "&disease="
						+ disease
						+ "&productName="
						+ name
						+ "&pageNo="
						+ pageNo
						+ GetBaseUrl.getBaseUrl(mContext, "&");
				// The network call runs on this worker thread, so it does not block the main
				// thread.
				String str_jpj = ApiClient.Get(urlPath_jpj);
				try {
					Message msg = new Message();
					if (!str_jpj.equals("")) {
						YaopinPJ datas_jpj = new Gson().fromJson(str_jpj,
								YaopinPJ.class);
						if (datas_jpj == null
								|| !datas_jpj.getStatus().equals("0")) {
							msg.what = ERROR;
						} else {
							msg.what = SUCCESS;
							msg.obj = datas_jpj;
						}
					} else {
						msg.what = ERROR;
					}
					// The handler reads pageNo when it processes SUCCESS, so it follows the
					// field's current value and not the value this request was started with.
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	// Checks the chosen tab, shows exactly one of the three panels and hides the other two; any
	// value other than 1, 2 or 3 changes nothing.
	private void initBackGround(int i) {
		if (1 == i) {
			mTxt_Left.setChecked(true);
			mTxt_mid.setChecked(false);
			mTxt_right.setChecked(false);
			mResult_lin_zice_001.setVisibility(View.VISIBLE);
			mResult_lin_zice_002.setVisibility(View.GONE);
			mListView_003.setVisibility(View.GONE);
		} else if (2 == i) {
			mTxt_Left.setChecked(false);
			mTxt_mid.setChecked(true);
			mTxt_right.setChecked(false);
			mResult_lin_zice_001.setVisibility(View.GONE);
			mResult_lin_zice_002.setVisibility(View.VISIBLE);
			mListView_003.setVisibility(View.GONE);
		} else if (3 == i) {
			mTxt_Left.setChecked(false);
			mTxt_mid.setChecked(false);
			mTxt_right.setChecked(true);
			mResult_lin_zice_001.setVisibility(View.GONE);
			mResult_lin_zice_002.setVisibility(View.GONE);
			mListView_003.setVisibility(View.VISIBLE);
		}
	}

	// After a two-second delay, resets paging, stops the list's refresh indicator and requests
	// page 1, which the handler then uses to replace the rows. When offline, only a toast is
	// shown.
	@Override
	public void onRefresh() {
		if (ApiClient.isNetworkConnected(mContext)) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pageNo = 1;
					totalPage = 0;
					mListView_003.onLoad();
					sendPjRequest(pageNo);

				}
			}, 2000);
		} else {
			Toast.makeText(mContext, "请链接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadMore() {
		if (ApiClient.isNetworkConnected(mContext)) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// With totalPage 3, successive pulls request pages 2 and 3; once pageNo
					// reaches 3 the footer is closed instead, and stopLoadMore runs in both cases.
					if (pageNo < totalPage) {
						pageNo += 1;
						sendPjRequest(pageNo);
					} else {
						mListView_003.closeView();
					}
					mListView_003.stopLoadMore();
				}
			}, 2000);
		} else {
			Toast.makeText(mContext, "请链接网络！", Toast.LENGTH_SHORT).show();
		}
	}

}
