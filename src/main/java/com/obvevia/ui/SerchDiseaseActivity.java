/*
 * Lists the results linked to the disease id passed in the launching intent, ten items per page.
 * getYaoPinList sends the request from a worker thread and hands the parsed reply to handler on
 * the UI thread as message 800 or 700. handler keeps totalPage and feeds each page to initData.
 * initData builds the adapter once, then replaces or appends rows depending on pageNo. Pulling
 * down resets to page 1 and pulling up asks for the next page. The activity finishes whenever it
 * is paused.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.SerchDiseaseAdapter;
import com.obvevia.bean.YaoPinEntity;
import com.obvevia.bean.searchListEntity;
import com.obvevia.utils.MResource;
import com.obvevia.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SerchDiseaseActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private Context mContext;
	private int pageNo = 1;
	/**
	 * Stays null until the first successful page. The pull listener is attached only in initData,
	 * after this value is set.
	 */
	private Integer totalPage;
	private XListView list_view;
	private SerchDiseaseAdapter mAdapter;
	private Handler mHandler;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_search_diese_layout"));
		Bundle bundle = getIntent().getExtras();
		// Reads the extras without a null check, so the launching intent must include an id.
		id = bundle.getString("id");
		// Used only for the two-second delays in onRefresh and onLoadMore; results arrive on
		// handler instead.
		mHandler = new Handler();
		initView();
		getYaoPinList();
	}

	private void initView() {
		findViewById(MResource.getIdByName(mContext, "id", "relt_title_back"))
				.setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id", "hand_text"))
				.setOnClickListener(this);
		list_view = (XListView) this.findViewById(MResource.getIdByName(
				mContext, "id", "mLVi_01"));

	}

	private void initData(List<YaoPinEntity> list) {

		if (mAdapter == null) {
			mAdapter = new SerchDiseaseAdapter(mContext, list);
			// With one page in total, the footer is hidden and pull-up is disabled. Otherwise
			// later pages can be pulled in.
			if (totalPage == 1) {
				list_view.closeBottomView();
				list_view.setPullLoadEnable(false);
			} else {
				list_view.setPullLoadEnable(true);
			}
			list_view.setAdapter(mAdapter);
			list_view.setXListViewListener(this);
		} else {
			// A refresh has reset pageNo to 1, so the page replaces the list through clear(list).
			// Later pages are added to the end.
			if (pageNo == 1) {
				mAdapter.clear(list);

			} else {
				mAdapter.addAll(list);
			}
		}
	}

	private void getYaoPinList() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Uses the current pageNo and the URL-encoded disease id. Because encodeParam
				// calls String.valueOf, a null id is sent as "null".
				String URL = "http://shop.example/j/weixin/search/getTYMCList?pageSize=10&platform=test&pageNo="
						+ pageNo + "&diseaseId=" + encodeParam(id);
				String result = ApiClient.Get(URL);
				Message msg = new Message();
				try {
					if (!result.equals("")) {
						Gson gson = new Gson();
						searchListEntity entity = gson.fromJson(result,
								searchListEntity.class);
						// Only status "0" counts as success. Any other status, or a null entity,
						// gives 700, which keeps the entity for its description.
						if (entity != null && entity.getStatus().equals("0")) {
							msg.what = 800;
							msg.obj = entity;
						} else {
							msg.what = 700;
							msg.obj = entity;
						}
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Exceptions from parsing or the status check become 700 with no entity, so
					// the toast falls back to the generic text.
					e.printStackTrace();
					msg.what = 700;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	// 700: request failed, 800: list loaded
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// A failed or empty page leaves the counter at the last loaded page.
				if (msg.what != 800 && pageNo > 1) {
					pageNo--;
				}
				// A failure toast prefers the server's description and falls back to a fixed
				// message when there is no entity or no description.
				if (msg.what == 700) {
					if (msg.obj != null) {
						searchListEntity entity = (searchListEntity) msg.obj;
						if (null != entity && null != entity.getDescription()) {
							Toast.makeText(mContext, entity.getDescription(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "网络异常，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "网络异常，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 800) {
					searchListEntity entity = (searchListEntity) msg.obj;
					// Must run before initData, which reads totalPage to choose the pull-up
					// setting.
					totalPage = entity.getData().getTotalPage();
					initData(entity.getData().getList());
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"relt_title_back")) {
			onBackPressed();
		} else if (v.getId() == MResource
				.getIdByName(mContext, "id", "hand_text")) {
			startActivity(new Intent(mContext, SearchViewActivity.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause finishes this screen, including opening the search screen from hand_text, so
		// it does not stay behind that screen.
		finish();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Two seconds after the pull, the list goes back to page 1 and pull-up loading is
				// switched on again.
				pageNo = 1;
				list_view.onLoad();
				list_view.setPullLoadEnable(true);
				getYaoPinList();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: with totalPage 4 and pageNo 4 there is nothing left, so no request is
				// sent and the footer closes. At pageNo 3 the list moves to 4 and fetches.
				if (pageNo < totalPage) {
					pageNo++;
					getYaoPinList();
				} else {
					list_view.closeView();

				}
				// Stops the loading indicator right after the request starts; its reply is handled
				// later by handler.
				list_view.stopLoadMore();
			}
		}, 2000);
	}
}
