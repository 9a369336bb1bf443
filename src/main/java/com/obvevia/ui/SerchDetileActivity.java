/*
 * Shows a paged list of search results for the name passed in the launching intent, twenty items
 * per page. getYaoPinList builds the request from pageNo and name on a background thread, parses
 * the JSON reply with Gson and posts the result as a Message to handler, which runs on the UI
 * thread. handler either shows a toast or passes the list to initData, which creates the adapter
 * on the first successful page and registers the pull listener. After that, onRefresh and
 * onLoadMore move pageNo and fetch again; pageNo and totalPage are the state these steps share.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.SerchfianlAdapter;
import com.obvevia.bean.YaoPinEntity;
import com.obvevia.bean.searchListEntity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.SPUtil;
import com.obvevia.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SerchDetileActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private Context mContext;
	/**
	 * 1-based page for the next request. onRefresh and onLoadMore set it before each fetch, and
	 * handler steps it back when a page past the first fails.
	 */
	private int pageNo = 1;
	/**
	 * Null until the first successful reply. The pull listener is registered only after this is
	 * set, so onLoadMore never unboxes it while it is null.
	 */
	private Integer totalPage;
	private XListView list_view;
	private SerchfianlAdapter mAdapter;
	private Handler mHandler;
	private EditText hand_text;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_search_diese_layout"));
		Bundle bundle = getIntent().getExtras();
		// The bundle is used without a null check, so the activity must be started with extras
		// that carry name.
		name = bundle.getString("name");
		// Only delays the refresh and load-more work by two seconds; fetch results go to the
		// separate handler field.
		mHandler = new Handler();
		initView();
		getYaoPinList();
	}

	private void initView() {
		findViewById(MResource.getIdByName(mContext, "id", "relt_title_back"))
				.setOnClickListener(this);
		list_view = (XListView) this.findViewById(MResource.getIdByName(
				mContext, "id", "mLVi_01"));
		hand_text = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "hand_text"));
		hand_text.setOnClickListener(this);
		if (name != null) {
			hand_text.setText(name);
		}

	}

	private void initData(List<YaoPinEntity> list) {
		if (mAdapter == null) {
			mAdapter = new SerchfianlAdapter(mContext, list);
			// With a single page there is nothing more to load, so the footer is closed and
			// pull-up loading is turned off.
			if (totalPage == 1) {
				list_view.closeBottomView();
				list_view.setPullLoadEnable(false);
			} else {
				list_view.setPullLoadEnable(true);
			}
			list_view.setAdapter(mAdapter);
			list_view.setXListViewListener(this);
		} else {
			// pageNo is 1 here only after a refresh, so the reply goes through clear(list) instead
			// of being appended to the current rows.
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
				// pageNo is read on this worker thread when the URL is built. The stored user id
				// is sent twice, as userId and as optUserId.
				String URL = "http://shop.example/j/weixin/search/getYaoList?pageSize=20&thirdName=yhy&pageNo="+ pageNo +"&tymc="+encodeParam(name) +"&userId="+encodeParam(SPUtil.get(mContext, "postUserId"))+"&optUserId="+encodeParam(SPUtil.get(mContext, "postUserId"));
				String result = ApiClient.Get(URL);
				Message msg = new Message();
				try {
					// Status "0" means success (800). Any other status gives 700, and the parsed
					// entity is kept so its description can be shown.
					if (!result.equals("")) {
						Gson gson = new Gson();
						searchListEntity entity = gson.fromJson(result, searchListEntity.class);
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
					// A throw while parsing or reading the status gives 700 with no entity, which
					// leads to the generic toast.
					e.printStackTrace();
					msg.what = 700;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding. If UTF-8 were unsupported,
	 * the parameter would be sent as an empty value.
	 */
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
				// Example: load-more raised pageNo from 2 to 3 and the reply failed, so pageNo
				// returns to 2 and the next pull asks for page 3 again.
				if (msg.what != 800 && pageNo > 1) {
					pageNo--;
				}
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
					// totalPage must be stored first, because initData reads it to decide whether
					// pull-up loading stays on.
					totalPage=entity.getData().getTotalPage();
					initData(entity.getData().getList());
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "relt_title_back")) {
			onBackPressed();
		} else if(v.getId() == MResource.getIdByName(mContext, "id", "hand_text")){
			// Tapping the search text opens the separate search screen instead of editing the
			// query here.
			startActivity(new Intent(mContext, SearchViewActivity.class));
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs two seconds after the pull. Load-more is switched back on even if the last
				// page had closed it.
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
				// Example: with totalPage 3, pageNo 2 becomes 3 and is fetched. At pageNo 3 no
				// request is made and the footer is closed.
				if (pageNo < totalPage) {
					pageNo++;
					getYaoPinList();
				} else {
					list_view.closeView();

				}
				// The load-more indicator stops as soon as the request starts, not when its reply
				// arrives.
				list_view.stopLoadMore();
			}
		}, 2000);
	}
}
