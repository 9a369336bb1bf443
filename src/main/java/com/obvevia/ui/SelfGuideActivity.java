/*
 * Loads the guideline text for one disease and lets the user continue to that disease's detail
 * screen. initData reads self_id, _id and self_name and sets the title. When the device is online,
 * it starts a worker thread that posts the disease id and a stored uuid, parses the reply with
 * Gson and sends SUCCESS or ERROR to a main-thread handler. The handler hides the progress bar,
 * shows the scroll view, and then either toasts an error or fills in the guideline and arms the OK
 * button. The OK button forwards the same three extras to SelfDrugDetailActivity and closes this
 * screen.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.StoreValue;
import com.obvevia.bean.SelfDetailEntity;
import com.obvevia.utils.CacheUtils;
import com.obvevia.utils.MResource;
import com.obvevia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfGuideActivity extends BaseActivity {
	// 返回码
	private final static int SUCCESS = 1001;
	/**
	 * Used by the worker thread as msg.what, so the handler can tell which outcome it received.
	 */
	private final static int ERROR = 1000;
	private TextView intro_one, ok, title,mtextViewGone;
	private ProgressBar bar;
	private ScrollView scroll;
	private RelativeLayout intro_one_bg;
	// 接收传递过来的参数
	private String id, name, _id;
	private StoreValue app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplicationContext(), "layout","zcyy_self_guide"));
		// Supplies the uuid sent with each request.
		app = new StoreValue(SelfGuideActivity.this);
		initView();
		initData();
	}

	// 初始化控件
	private void initView() {
		ok = (TextView) findViewById(MResource.getIdByName(getApplicationContext(), "id","self_guide_btn"));
		mtextViewGone  = (TextView) findViewById(MResource.getIdByName(getApplicationContext(), "id","textviewm"));
		intro_one = (TextView) findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "self_guide_content_one"));
		title = (TextView) findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "app_headview_title"));
		bar = (ProgressBar) findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "self_guide_bar"));
		scroll = (ScrollView) findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "self_guide_scroll"));
		intro_one_bg = (RelativeLayout) findViewById(MResource.getIdByName(
				getApplicationContext(), "id", "self_guide_content_one_bg"));
		// The header menu area just closes the screen.
		findViewById(
				MResource.getIdByName(getApplicationContext(), "id","app_headview_menu_bg")).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initData() {
		id = getIntent().getStringExtra("self_id");
		_id = getIntent().getStringExtra("_id");
		name = getIntent().getStringExtra("self_name");
		title.setText(name);
		// When offline, no request is sent and the handler never runs, so the views it toggles
		// keep their layout state and the OK button has no listener.
		if (ApiClient.isNetworkConnected(SelfGuideActivity.this)) {
			sendSelfDetailRequest("http://shop.medstore.example/j/myshop/testapi/getSymptomList",id);
		} else {
			Toast.makeText(SelfGuideActivity.this, "程序需要联网使用，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// These visibility changes apply to both outcomes, before the switch on the message
			// code.
			bar.setVisibility(View.GONE);
			scroll.setVisibility(View.VISIBLE);
			mtextViewGone.setVisibility(View.GONE);
			switch (msg.what) {
			case ERROR:
				Toast.makeText(SelfGuideActivity.this, "网络异常，请确保网络通畅后，重新进入！", Toast.LENGTH_LONG).show();
				break;
			case SUCCESS:
				// Exceptions thrown while displaying, such as a null disease object, are printed
				// and leave the OK button without a listener.
				try {
					display((SelfDetailEntity) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	// 请求方法
	private void sendSelfDetailRequest(final String url, final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					List<NameValuePair> data = new ArrayList<NameValuePair>();
					data.add(new BasicNameValuePair("uuid", app.getUuid()));
					data.add(new BasicNameValuePair("diseaseId", id));
					String json = ApiClient.Post(url, data);
					// An empty reply, a null parse result, or any status other than "0" all end as
					// ERROR; for example, a reply with status "1" parses but still goes to ERROR.
					if (!json.equals("")) {
						Gson gson = new Gson();
						SelfDetailEntity jd = gson.fromJson(json,SelfDetailEntity.class);
						if (jd != null && jd.getStatus().equals("0")) {
							// Only successful replies are cached, under the key self_guide.
							CacheUtils.saveCacheString("self_guide", json, SelfGuideActivity.this);
							msg.what = SUCCESS;
							msg.obj = jd;
						} else
							msg.what = ERROR;
					} else
						msg.what = ERROR;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = ERROR;
				}
				// Every path sets msg.what before this line, so the handler always receives either
				// SUCCESS or ERROR.
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 显示数据
	private void display(SelfDetailEntity jd) {
		// The OK listener is attached only when both the data and its question list are non-null;
		// otherwise tapping OK does nothing.
		if (jd.getData() != null) {
			if (jd.getData().getQuestionList() != null) {
				// Clears the padding of the guideline area once content has arrived.
				intro_one_bg.setPadding(0, 0, 0, 0);
				intro_one.setText(StringUtils.delHTMLTag(jd.getData().getDisease().getGuidelines()));
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(SelfGuideActivity.this,SelfDrugDetailActivity.class);
						intent.putExtra("self_id", id);
						intent.putExtra("_id", _id);
						intent.putExtra("self_name", name);
						startActivity(intent);
						// Finishing here means pressing back on the detail screen skips this
						// guide.
						finish();
					}
				});
			}
		}
	}
}
