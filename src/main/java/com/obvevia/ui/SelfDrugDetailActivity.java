/*
 * Shows the questions saved under the "self_guide" cache key as a tappable list. Each tap bumps a
 * QuestionEntity's core, and odd counts mean checked. Submit joins the checked question ids and
 * posts them with the stored uuid and the disease id on a background thread. On success handler
 * opens SelfDrugNewResultActivity with the whole report and closes this screen. On failure it
 * shows a network toast and keeps the current answers.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.AppConfig;
import com.obvevia.StoreValue;
import com.obvevia.bean.QuestionEntity;
import com.obvevia.bean.SelfDetailEntity;
import com.obvevia.bean.SelfReportEntity;
import com.obvevia.utils.CacheUtils;
import com.obvevia.utils.MResource;
import com.obvevia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 自测问题：用用药指南页缓存的问题列表，勾选有的症状后提交，得到报告后打开报告页
 */
@SuppressLint("HandlerLeak")
public class SelfDrugDetailActivity extends BaseActivity {
	private final static int SUCCESS = 1001;
	private final static int ERROR = 1000;
	private String id, name;
	/**
	 * Starts empty so the adapter works when no cache exists; submit then only shows the
	 * pick-symptoms hint.
	 */
	private List<QuestionEntity> questions = new ArrayList<QuestionEntity>();
	private QuestionAdapter mAdapter;
	private StoreValue app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_selfdrug_detail_layout"));
		app = new StoreValue(this);
		id = getIntent().getStringExtra("self_id");
		name = getIntent().getStringExtra("self_name");
		TextView title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		title.setText(name);
		findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String json = CacheUtils.getCacheString("self_guide", mContext);
		if (json != null) {
			SelfDetailEntity jd = new Gson().fromJson(json, SelfDetailEntity.class);
			// Set before setAdapter so the list's first layout already sees the real question
			// count.
			questions = jd.getData().getQuestionList();
		}
		ListView listView = (ListView) findViewById(MResource.getIdByName(mContext, "id", "selfdrug_detail_listview"));
		mAdapter = new QuestionAdapter();
		listView.setAdapter(mAdapter);
		findViewById(MResource.getIdByName(mContext, "id", "selfdrug_detail_submit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ApiClient.isNetworkConnected(mContext)) {
					sendReportRequest();
				} else {
					Toast.makeText(mContext, "程序需要联网使用，请检查网络连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 提交勾选了的问题id（逗号分隔），返回报告；一个都没勾选时只提示
	 */
	private void sendReportRequest() {
		StringBuilder answer = new StringBuilder();
		for (QuestionEntity q : questions) {
			// Odd core means checked, so cores 1 or 3 count and 0 or 2 do not. Example: ids 11,
			// 12, 13 with cores 1, 2, 3 give answer "11,13".
			if (q.getCore() % 2 == 1) {
				// Puts a comma only between ids, so the joined string has no leading or trailing
				// comma.
				if (answer.length() > 0) answer.append(",");
				answer.append(q.getQuestionid());
			}
		}
		if (answer.length() == 0) {
			ToastUtil.TextToast(mContext, "请选择您的症状！");
			return;
		}
		final List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The list is built on the main thread before the worker starts, so the worker only reads
		// a finished list.
		data.add(new BasicNameValuePair("uuid", app.getUuid()));
		data.add(new BasicNameValuePair("diseaseId", id));
		data.add(new BasicNameValuePair("answer", answer.toString()));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String json = ApiClient.Post(AppConfig.TJ_DETAIL, data);
					// An empty reply, a parse failure or a status other than "0" all end as ERROR.
					SelfReportEntity report = json.equals("") ? null : new Gson().fromJson(json, SelfReportEntity.class);
					if (report != null && report.getStatus().equals("0")) {
						msg.what = SUCCESS;
						msg.obj = report;
					} else {
						msg.what = ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = ERROR;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SUCCESS) {
				SelfReportEntity report = (SelfReportEntity) msg.obj;
				Intent intent = new Intent(mContext, SelfDrugNewResultActivity.class);
				// Passed as a Serializable extra, which is why SelfReportEntity and its nested
				// types implement Serializable.
				intent.putExtra("SelfReportEntity", report);
				intent.putExtra("Level", report.getData().getLevel());
				intent.putExtra("self_name", name);
				intent.putExtra("self_id", id);
				startActivity(intent);
				// This screen closes after opening the report, so back from the report skips the
				// questions.
				finish();
			} else {
				// The screen stays open and the tapped answers are kept, so submit can simply be
				// pressed again.
				Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 每行一个问题，点一下勾选，再点取消
	 */
	class QuestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field and the click listener are bound again here for
			// the current position.
			if (convertView == null) {
				convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "test_list_item"), null);
			}
			TextView number = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "jiankang_txtview_title"));
			TextView content = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "content_decr"));
			ImageView check = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "image_list_"));
			final QuestionEntity question = questions.get(position);
			// Numbering starts at 1: position 0 shows "1、".
			number.setText((position + 1) + "、");
			content.setText(question.getQuestion());
			check.setBackgroundResource(MResource.getIdByName(mContext, "drawable",
					question.getCore() % 2 == 1 ? "zcyy_new_health_checked" : "zcyy_new_health_weixuan"));
			// A new listener on each bind captures this row's question, so a recycled view never
			// toggles the question it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					question.setCore(question.getCore() + 1);
					// Redraws all rows so each check image follows its question's new odd or even
					// core.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
