/*
 * Fetches a question list for one subject and shows it in a ListView. onCreateView reads tizhiId
 * and tizhiNmae from the arguments, binds the list and, when a network is connected, calls
 * sendArticleList. That method builds a GET URL with the user id from SPUtil, runs ApiClient.Get
 * on a worker thread, parses the JSON with Gson and posts SUCCESS with the entity, or ERROR, to
 * the handler. The handler either shows a toast or passes the data to initData, which sets up the
 * adapter.
 */
package com.obvevia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.SingleSelectionListAdapter;
import com.obvevia.bean.SingleSelectionEntity;
import com.obvevia.bean.SubjectData;
import com.obvevia.utils.MResource;
import com.obvevia.utils.SPUtil;

public class TestreportFragment extends Fragment {
	private ListView mAticle_listview;
	private SingleSelectionListAdapter mAdapter;
	View view;
	private boolean isRefresh = false;
	private SingleSelectionEntity entity;
	public String mStrshareTitle = "邀请你和我一起使用自测用药";
	public String mStrshareUrl = "";
	public String mStrshareImg = "";
	/**
	 * The what codes that sendArticleList puts in its message and the handler tests.
	 */
	public static final int ERROR = 1000;
	public static final int SUCCESS = 1001;
	public String tizhiId ="";
	public String tizhiNmae ="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(MResource.getIdByName(this.getActivity(), "layout",
				"zcyy_singleselectionlayout_notitle"), container, false);
		Bundle res = getArguments();
		
		// The arguments must carry "tizhiId" and "tizhiNmae"; a missing id is concatenated into
		// the URL as the text "null".
		tizhiId = res.getString("tizhiId");
		tizhiNmae = res.getString("tizhiNmae");
		
		initView();
		if (ApiClient.isNetworkConnected(getActivity())) {
			sendArticleList();
		}else{
			Toast.makeText(getActivity(), "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
		
		return view;
	}

	private void initView() {
		
		mAticle_listview = (ListView) view.findViewById(MResource.getIdByName(
				getActivity(), "id", "article_listview"));

	}

	private void initData(SubjectData data) {
		// 初始化题目列表
		try {
			// Each reply builds a new adapter, so it replaces any list shown before.
			mAdapter = new SingleSelectionListAdapter(getActivity(),tizhiNmae,
					data.getSubject());
			mAticle_listview.setAdapter(mAdapter);
			if (isRefresh) {
				mAticle_listview.setSelection(mAdapter.getCount() - 1);
				isRefresh = false;
			}

		} catch (Exception e) {
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == ERROR) {
					Toast.makeText(getActivity(), "网络异常，请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == SUCCESS) {
					// Stores the reply in the field; the local entity in sendArticleList shadows
					// this field.
					entity = (SingleSelectionEntity) msg.obj;
					if (entity.getData()!=null) {
						initData(entity.getData());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void sendArticleList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// The same stored user id is sent as both optUserId and userId, and one page
					// of up to 100 items is asked for.
					String strUrl = "http://shop.clinic.example/j/myshop/subject/getSubjectById?subjectId="+tizhiId+"&optUserId="+SPUtil.get(getActivity(), "userId")+"&userId="+SPUtil.get(getActivity(), "userId")+"&pageNo=1&pageSize=100&appName=test";
					
					// The keyword filter is added only when a name was passed.
					if (tizhiNmae !=null) {
						strUrl = strUrl+"&keywords="+tizhiNmae;
					}
						
					String strReturn = ApiClient.Get(strUrl);

					// An empty response body counts as ERROR; only a parsed entity whose status is
					// "0" counts as SUCCESS.
					if (!strReturn.equals("")) {
						SingleSelectionEntity entity = new Gson().fromJson(
								strReturn, SingleSelectionEntity.class);
						if (entity != null && entity.getStatus().equals("0")) {
							msg.what = SUCCESS;
							msg.obj = entity;
						} else {
							msg.what = ERROR;
						}
					} else {
						msg.what = ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = ERROR;
				}
				// Exactly one message is sent per request, whichever branch ran.
				handler.sendMessage(msg);
			}
		}).start();
	}
}
