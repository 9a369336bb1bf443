/*
 * Shows a two-pane lookup of drugs by disease. onCreate binds the views, and if the network is up,
 * a worker thread fetches the symptom categories and posts the result to the main-thread handler.
 * On success the left list shows the categories and the right list shows the symptoms of the first
 * one. Clicking a category row replaces the right list with that row's symptoms, and the loading
 * layout is hidden after either a success or a failure.
 */
package com.obvevia.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.HaoyaoshiListAdapter;
import com.obvevia.adapter.HaoyaoshiListtwoAdapter;
import com.obvevia.bean.MenuDetil;
import com.obvevia.bean.MenuEntity;
import com.obvevia.utils.MResource;

import java.util.ArrayList;
import java.util.List;

/**按病找药界面*/
public class DiseaseFindingDrugActivity extends BaseActivity{
	/**
	 * These constants hide BaseActivity's ERROR and SUCCESS. The handler and sendListData both use
	 * these values, so the two must stay in step.
	 */
	private final static int SUCCESS = 1000;
	private final static int ERROR = 1001;
	
	private List<MenuDetil> list;
	private HaoyaoshiListAdapter mAdapter;
	private HaoyaoshiListtwoAdapter mAdapterlt;
	/**
	 * This field hides the inherited mContext. onCreate sets this copy before setContentView,
	 * because the layout and id lookups need it.
	 */
	private Context mContext;
	private ListView mLVi_01;
	private ListView mLVi_02;
	private TextView mTxt_title;
	private LinearLayout mLin_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_haoyaoshizhaoyao_layout"));
		initview();
		initDate();
	}
	private void initDate() {
		// Without a network, only a toast is shown and the loading layout is never hidden, because
		// the handler never runs.
		if(ApiClient.isNetworkConnected(this)){
		sendListData();
		}else{
			Toast.makeText(DiseaseFindingDrugActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}
	private void initview() {
		View viewBack=findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg"));
		viewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiseaseFindingDrugActivity.this.onBackPressed();
			}
		}); 
		mTxt_title=(TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));;
		mTxt_title.setText("按病找药");
		mLin_layout = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "linearlay"));
		mLVi_01=(ListView) findViewById(
				MResource.getIdByName(mContext, "id", "listview_01"));
		mLVi_02=(ListView) findViewById(
				MResource.getIdByName(mContext, "id", "listview_02"));		
	}
	
	
	private int mIntpoison = 0;
	boolean mBlnisFirstIn = false;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			
			try {
			if(message.what == ERROR){
					if(mLin_layout!=null){
						mLin_layout.setVisibility(View.GONE);
					}
				Toast.makeText(DiseaseFindingDrugActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				
			}else if(message.what == SUCCESS){
				// A null data array becomes an empty list before the adapters are built.
				list = ((MenuEntity) message.obj).getData();
				if (list == null) {
					list = new ArrayList<MenuDetil>();
				} 
				mAdapter = new HaoyaoshiListAdapter(DiseaseFindingDrugActivity.this,list,mLVi_01);
				mLVi_01.setAdapter(mAdapter);
				if(mLin_layout!=null){
					mLin_layout.setVisibility(View.GONE);
				}
				// With an empty list, get(0) throws and the catch below ends handling, so the
				// click listener is not attached.
				mAdapterlt = new HaoyaoshiListtwoAdapter(DiseaseFindingDrugActivity.this, list.get(0).getSymptom());	
				mLVi_02.setAdapter(mAdapterlt); 
				//设置某一项选中，实现点击高亮效果
				/*1.	在该点击事件中去改变adapter中的一个索引值
				 * 2.	在getView()中用改索引值作比较，符合条件的convertView不为空
				 * 3.	选中变色的布局可以自定义选中样式即可
				 * 4.	convertView = View.inflate”复用机率低
				 * 5.	只要有索引值，getView无刷无闪，不需要不断重绘整个ListView*/
				mLVi_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					mAdapter.setSelectItem(position);
					mIntpoison=position;
					mAdapter.notifyDataSetChanged();
					
					// Rows map directly to list indices here, with no search row: tapping row 2
					// shows the symptoms of list index 2.
					mAdapterlt = new HaoyaoshiListtwoAdapter(DiseaseFindingDrugActivity.this, list.get(mIntpoison).getSymptom());	
					mLVi_02.setAdapter(mAdapterlt); 
					}
				});
			}
			
			} catch (Exception e) {
				
			}
		}
	};
	
	/** 发送请求列表数据 */
	private void sendListData() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					String s = ApiClient.Get("http://mall.example/j/myshop/symptom/getSymptomCategory?" + 
							"appName=test");
					if (!s.equals("")) {

						Gson gson = new Gson();
						MenuEntity lineItem = gson.fromJson(s,
								MenuEntity.class);
						// An empty body, a null parse result or a status other than "0" gives
						// ERROR, as does any exception, so exactly one message reaches the
						// handler.
						if (lineItem == null|| !lineItem.getStatus().equals("0")) {
							msg.what = ERROR;
						} else {
							msg.what = SUCCESS;
							msg.obj = lineItem;
						}
					} else {
						msg.what = ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = ERROR;
				}
				handler.sendMessage(msg);
			}
		});

		thread.start();

	}
}
