/*
 * Shows the disease tree. onCreate binds the views and fetches the category list on a worker
 * thread, and the main-thread handler fills the left list. Row 0 of that list opens a search panel
 * whose EditText sends a name query on every text change, while the other rows show that
 * category's symptoms in the right grid. Each search reply carries its sequence number in arg1,
 * and the handler drops any reply that is not the latest, so only the newest query's results
 * appear.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.GengDuoDrugListAdapter;
import com.obvevia.adapter.GengDuoJiBingItemAdapter;
import com.obvevia.bean.MenuDetil;
import com.obvevia.bean.MenuDetilItem;
import com.obvevia.bean.MenuEntity;
import com.obvevia.bean.SecrhListEntity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**相关疾病列表界面*/
@SuppressLint("ShowToast")
public class BingZhengListActivity extends BaseActivity{

	
	private GengDuoJiBingItemAdapter mAdapterlt;
	private ListView mLVi_01;
	private GridView mLVi_02;
	private List<MenuDetil> list;
	private GengDuoDrugListAdapter mAdapter;
	private TextView mTxt_title_txt;
	
	
	private RelativeLayout ret_secrh_layout;
	private EditText mResultText;
	private  GridView grid_view_serch;

	/**
	 * These codes differ from ERROR and SUCCESS so that one handler can tell search replies apart
	 * from the category-list reply.
	 */
	private int SCHSUCCESS = 1002;
	private int SCHERROR = 1003;
	/**
	 * This counter rises with every query sent and every clearing of the text. It is only touched
	 * on the main thread, while each worker keeps its own copy in seq.
	 */
	private int mSerchSeq = 0;
    private GengDuoJiBingItemAdapter srechAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_bingzhenglist_layout"));
		initView();
		 sendListData();
	}
	
	
	private void initView() {
		View viewBack=findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg"));
		viewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BingZhengListActivity.this.onBackPressed();
			}
		}); 
		mTxt_title_txt=(TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		mTxt_title_txt.setText("相关疾病");
		mLVi_01=(ListView) findViewById(
				MResource.getIdByName(mContext, "id", "listview_01"));
		mLVi_02=(GridView) findViewById(
				MResource.getIdByName(mContext, "id", "listview_02"));	
		ret_secrh_layout = (RelativeLayout) findViewById(MResource
				.getIdByName(mContext, "id", "ret_secrh_layout"));
		
		mResultText = (EditText) findViewById(MResource.getIdByName(
				mContext, "id", "edit_text_view"));	
		 mResultText.addTextChangedListener(textwatcher);
		 grid_view_serch= (GridView) findViewById(
					MResource.getIdByName(mContext, "id", "grid_view_serch"));	
		
	}
	
	/**
	 * Holds the last clicked row of the left list, where row 0 is the search entry.
	 */
	private int mIntpoison = 0;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if(message.what == ERROR){
				
			}else if(message.what ==SCHERROR){
				
			}else  if(message.what ==SCHSUCCESS){//关键字搜索
				// Stale replies are dropped. If "ab" is sent as seq 1 and "abc" as seq 2, a late
				// reply for seq 1 arrives while mSerchSeq = 2 and is ignored.
				if(message.arg1 != mSerchSeq) return;
				SecrhListEntity lineItem = (SecrhListEntity) message.obj;
				List<MenuDetilItem> data = lineItem.getData();
				// Non-empty results reuse the adapter after the first query. An empty result
				// clears any results on screen and tells the user nothing was found.
				if(data!=null&&data.size()>0){
					
				if(srechAdapter==null){
					 srechAdapter = new GengDuoJiBingItemAdapter(BingZhengListActivity.this,data);	
				}else{
					srechAdapter.setList(data);
					srechAdapter.notifyDataSetChanged();
				}
				grid_view_serch.setAdapter(srechAdapter);
										}else{
										if(srechAdapter!=null){
											srechAdapter.clearList();
											srechAdapter.notifyDataSetChanged();
											grid_view_serch.setAdapter(srechAdapter);
										}
										 ToastUtil.TextToast(mContext, "亲，找不到相关疾病！");				
										}
				
			}else if(message.what == SUCCESS){
				MenuEntity lineItem = (MenuEntity) message.obj;

				List<MenuDetil> data = lineItem.getData();
				// A null data array becomes an empty list, so the adapter is never given null.
				if (data == null) {
					list = new ArrayList<MenuDetil>();
				} else {
					list = data;
				}
					
				mAdapter = new GengDuoDrugListAdapter(mContext, list);
				mLVi_01.setAdapter(mAdapter);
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
						// Exceptions here are caught and ignored, so a failed symptom lookup
						// leaves the panel visibility and selection as already set.
						try {

							mAdapter.setSelectItem(position);
							mIntpoison=position;
							mAdapter.notifyDataSetChanged();
							
							// Row 0 is the search entry, so category rows are offset by one:
							// tapping row 3 shows the symptoms of list index 2.
							if(position==0){//搜索
								 ret_secrh_layout.setVisibility(View.VISIBLE);
								 mLVi_02.setVisibility(View.GONE);
							  }else{
								  mLVi_02.setVisibility(View.VISIBLE);
								  ret_secrh_layout.setVisibility(View.GONE);
								  mAdapterlt = new GengDuoJiBingItemAdapter(BingZhengListActivity.this, list.get(mIntpoison-1).getSymptom());	
									mLVi_02.setAdapter(mAdapterlt); 
							  }
						
						} catch (Exception e) {

						}
					

					
					}
				});
				
				
			}
			
		}
		
	};
	
	/** 获取输入文字  Text 设置监听事件 */
	private TextWatcher textwatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Non-empty text sends a query. Empty text raises the sequence, so replies still in
			// flight are discarded, and then clears the results on screen.
			if (s != null && !s.toString().equals("")) {
				sendSerch(s.toString());
			}else {
				mSerchSeq++;
				if(srechAdapter!=null){
					srechAdapter.clearList();
					srechAdapter.notifyDataSetChanged();
					grid_view_serch.setAdapter(srechAdapter);
				}
			}
		}

	};
	
	
	private void sendSerch(final String name) {
		// The number is taken on the main thread before the worker starts, so it equals mSerchSeq
		// when the handler sees the reply, unless a newer query or a clear has followed.
		final int seq = ++mSerchSeq;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.arg1 = seq;
				try {
					// The name is URL-encoded as UTF-8, so spaces and non-ASCII characters become
					// percent escapes.
					String url = "http://mall.example/j/app/disease/listAll?"+ "name="+URLEncoder.encode(name, "UTF-8");
					String	s = ApiClient.Get(url);
					if (!s.equals("")) {

						Gson gson = new Gson();
						SecrhListEntity lineItem = gson.fromJson(s,SecrhListEntity.class);
						// Every failure path, including a thrown exception, yields SCHERROR, which
						// the handler ignores, so earlier results stay on screen.
						if (lineItem == null|| !lineItem.getStatus().equals("0")) {
							msg.what = SCHERROR;
							msg.obj = lineItem;
						} else {
							msg.what = SCHSUCCESS;
							msg.obj = lineItem;
						}
					} else {
						msg.what =SCHERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = SCHERROR;
				}
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	
	
	/** 发送请求列表数据 */
	private void sendListData() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					// Unlike the search, this request carries no sequence number, and it is sent
					// once from onCreate.
					String s = ApiClient.Get("http://mall.example/diseaseTree.json");
					if (!s.equals("")) {

						Gson gson = new Gson();
						MenuEntity lineItem = gson.fromJson(s,
								MenuEntity.class);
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
