/*
 * Reads the test id, the type and either score or result from the Intent, then asks the server for
 * the matching result on a background thread. The worker posts what 800 with a parsed
 * NewHealtyResultList, or 700 on any failure. Handler on the main thread then either sets the list
 * adapter or shows a network toast.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvevia.ApiClient;
import com.obvevia.AppConfig;
import com.obvevia.adapter.NewHealthyResultAdapter;
import com.obvevia.bean.NewHealtyResultList;
import com.obvevia.utils.GetBaseUrl;
import com.obvevia.utils.MResource;
import com.obvevia.utils.NetWorkUtils;

/**
 * 测评结果：tree型按总分、map型按最后的"题号_选项号"向服务器取结果
 */
@SuppressLint("HandlerLeak")
public class NewHealthyResultActivity extends BaseActivity {
	private String mStr_id, mStr_type, mStr_score, mStr_result;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_new_healthy_result_layout"));
		mStr_id = getIntent().getStringExtra("id");
		// Only one of score and result is used, chosen by type; the other may be null.
		mStr_type = getIntent().getStringExtra("type");
		mStr_score = getIntent().getStringExtra("score");
		mStr_result = getIntent().getStringExtra("result");
		TextView title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		title.setText(getIntent().getStringExtra("mStr_name"));
		findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(MResource.getIdByName(mContext, "id", "new_healthy_result_listview"));
		// Without a network no request is made, the list stays empty and no message is shown.
		if (NetWorkUtils.isNetWork(mContext)) {
			sendResultRequest();
		}
	}

	private void sendResultRequest() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url;
					// Any type other than exactly "map", including null, takes the score route.
					// Example: type "map", id 12, result 5_2 asks NEWHETHYRMAP?id=12&result=5_2;
					// type "tree", score 18 asks NEWHETHYRESUT?id=12&score=18.
					if ("map".equals(mStr_type)) {
						url = AppConfig.NEWHETHYRMAP + "?id=" + mStr_id + "&result=" + mStr_result;
					} else {
						url = AppConfig.NEWHETHYRESUT + "?id=" + mStr_id + "&score=" + mStr_score;
					}
					String result = ApiClient.Get(GetBaseUrl.getBaseUrl(mContext, url));
					// A reply that is not a JSON object, or that lacks status, throws and ends as
					// 700, the same as a status other than "0".
					JsonObject json = new JsonParser().parse(result).getAsJsonObject();
					if (json.get("status").getAsString().equals("0")) {
						msg.what = 800;
						msg.obj = new Gson().fromJson(json.get("data"), NewHealtyResultList.class);
					} else {
						msg.what = 700;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 700;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 800) {
				mListView.setAdapter(new NewHealthyResultAdapter(NewHealthyResultActivity.this, (NewHealtyResultList) msg.obj));
			} else {
				Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
