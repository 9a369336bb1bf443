/*
 * Shows one subject's item list, fetched in a single request of up to one hundred entries.
 * onCreate reads name and target from the intent and sends the request only when ApiClient reports
 * a network connection. sendArticleList builds the URL, parses the reply with Gson and always
 * posts exactly one message to handler. On 800 the handler stores the entity and passes its data
 * to initData, which sets the title and installs a new adapter.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.SingleSelectionListAdapter;
import com.obvevia.bean.SingleSelectionEntity;
import com.obvevia.bean.SubjectData;
import com.obvevia.utils.MResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("HandlerLeak")
public class SingleSelectionActivity extends BaseActivity {
	private SingleSelectionActivity mContext;
	private RelativeLayout mRet_hand_back;
	private TextView mTxt_hand_text;
	private ListView mAticle_listview;
	private boolean isRefresh = false;
	/**
	 * Holds the most recent successful reply, set by handler before initData runs.
	 */
	private SingleSelectionEntity entity;
	private SingleSelectionListAdapter mAdapter;
	private String name;
	private String target;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_singleselectionlayout"));
		Bundle bundle = getIntent().getExtras();
		// The extras bundle is read without a null check, so the intent must carry extras. name
		// and target may each be absent.
		name = bundle.getString("name");
		target = bundle.getString("target");
		initView();
		// When offline, no request is made and the list stays empty apart from the toast.
		if (ApiClient.isNetworkConnected(mContext)) {
			sendArticleList();
		} else {
			Toast.makeText(mContext, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
		mAticle_listview.setFocusable(false);
	}

	private void initView() {
		mRet_hand_back = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg"));
		mRet_hand_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();

			}
		});
		mAticle_listview = (ListView) findViewById(MResource.getIdByName(mContext, "id", "article_listview"));
		mTxt_hand_text = (TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		if (name != null) {
			// Shows the passed name as the header until the subject's own title arrives.
			mTxt_hand_text.setText(name);
		}

	}

	private void initData(SubjectData data) {
		try {
			// A non-null subject title replaces the name in the header. Any exception here, such
			// as a missing subject, is swallowed and the list stays as it was.
			if (data.getSubject().getTitle() != null) {
				mTxt_hand_text.setText(data.getSubject().getTitle());
			}
			// A new adapter is built on every call, so each reply replaces the whole list.
			mAdapter = new SingleSelectionListAdapter(this, name, data.getSubject());
			mAticle_listview.setAdapter(mAdapter);
			if (isRefresh) {
				mAticle_listview.setSelection(mAdapter.getCount() - 1);
				isRefresh = false;
			}
		} catch (Exception e) {
		}
	}

	private void sendArticleList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// Always asks for page 1 with pageSize 100, so at most one hundred entries are
					// requested. target is URL-encoded like the other parameters.
					String URL = "http://shop.example/j/myshop/subject/getSubjectById?subjectId=" + encodeParam(target)
							+ "&pageNo=1&pageSize=100&appName=test";
					// keywords is added only when a name was passed, so without one the whole
					// subject is requested.
					if (name != null) {
						URL = URL + "&keywords=" + encodeParam(name);
					}

					String result = ApiClient.Get(URL);
					// An empty body, a status other than "0", or any exception gives 700 with no
					// entity attached.
					if (!result.equals("")) {
						Gson gson = new Gson();
						SingleSelectionEntity entity = gson.fromJson(result, SingleSelectionEntity.class);
						if (entity != null && entity.getStatus().equals("0")) {
							msg.what = 800;
							msg.obj = entity;
						} else {
							msg.what = 700;
						}
					} else {
						msg.what = 700;
					}

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 700;
				}
				// Sent after the try block, so exactly one message reaches handler for each
				// request, whether it succeeded or not.
				handler.sendMessage(msg);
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

	// 700: request failed, 800: subject loaded
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == 700) {
					Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 800) {
					entity = (SingleSelectionEntity) msg.obj;
					// A successful status with no data updates the entity field but leaves the
					// list and header unchanged.
					if (entity.getData() != null) {
						initData(entity.getData());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
