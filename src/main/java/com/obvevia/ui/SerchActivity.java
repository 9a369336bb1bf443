/*
 * Shows a two-level disease browser and a barcode drug lookup. When the network is up, onCreate
 * starts a thread that fetches a tree and posts 800 or 700. On 800 the handler fills the list with
 * the top level and the grid with the first entry's symptoms, and tapping a list row swaps the
 * grid to that row's symptoms. The header OK button opens CaptureActivity for result 10,
 * requesting camera permission first if needed. The scanned code goes to sendCode, whose reply
 * opens the drug sheet in MyWebViewActivity or toasts the server's description. The search bar
 * opens SearchViewActivity.
 */
package com.obvevia.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.SearchBingZhengAdapter;
import com.obvevia.adapter.SearchLelfListAdapter;
import com.obvevia.bean.Huifu;
import com.obvevia.bean.MenuDetil;
import com.obvevia.bean.MenuEntity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.NetWorkUtils;
import com.obvevia.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class SerchActivity  extends BaseActivity implements View.OnClickListener{
	/**
	 * The barcode lookup uses 1010 and 1020, while the tree request uses the literals 800 and 700;
	 * both share one handler, so the four codes must stay distinct.
	 */
	private int CODESUCCESS=1010;
	private int CODEERROR=1020;
	private ListView mLVi_01;
	private GridView mLVi_02;
	private List<MenuDetil> list;
	/**
	 * Index of the list row last tapped, used to pick that row's symptoms.
	 */
	private int mIntpoison=0;
	private SearchLelfListAdapter mAdapter;
	private SearchBingZhengAdapter  mAdapterlt;
	/**
	 * The same value, 123, appears as a literal in onRequestPermissionsResult.
	 */
	public int REQUEST_CODE_ASK_PERMISSIONS = 123;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout","zcyy_searchactivity_layout"));
		initView();
		// When offline, no tree request is made and both views stay without adapters.
		if(NetWorkUtils.isNetWork(mContext)){
			sendListData();
		}
	}
	
	private void initView() {
		findViewById(MResource.getIdByName(mContext, "id","app_headview_back_bg")).setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id","lin_layout_srech")).setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id","app_headview_ok")).setOnClickListener(this);
		mLVi_01 = (ListView)findViewById(MResource.getIdByName(mContext, "id","listview_01"));
		mLVi_02 = (GridView)findViewById(MResource.getIdByName(mContext, "id","listview_02"));
	}
	
	private void sendListData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url = "http://shop.medstore.example/diseaseTree.json";
					String json = ApiClient.Get(url);
					if (!json.equals("")) {
						Gson gson = new Gson();
						MenuEntity jd = gson.fromJson(json,MenuEntity.class);
						// An empty reply, a null parse result, or a status other than "0" all post
						// 700, which the handler ignores.
						if(jd != null && jd.getStatus().equals("0")){
							msg.what = 800;
							msg.obj = jd;
						}else msg.what = 700;
					}else msg.what = 700;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 700;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * The outer try swallows every exception raised while handling a message, so a failure there
	 * leaves the views as they were.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// A failed tree load is dropped silently.
				if(msg.what==700){
					return;
				}else if(msg.what==CODESUCCESS){
					Huifu jd = (Huifu)msg.obj;
		        	if(jd != null && jd.getData()!= null){
		        		Intent mIntent = new Intent(mContext, MyWebViewActivity.class);
		        		mIntent.putExtra("title", "药品说明书");
						mIntent.putExtra("url", jd.getData());
						mContext.startActivity(mIntent);
		        	}else{
		        		// 0 is the value of Toast.LENGTH_SHORT.
		        		Toast.makeText(mContext, "亲，没有找到该药品！", 0).show();
		        	}
				}else if(msg.what==CODEERROR){
					// CODEERROR messages from an empty reply or an exception carry no obj, so
					// nothing is shown; only a parsed reply with a description produces a toast.
					Huifu jd = (Huifu)msg.obj;
		        	if(jd != null && jd.getDescription()!= null){
		        		Toast.makeText(mContext, jd.getDescription(), 0).show();
		        	}
				}else if(msg.what==800){
					MenuEntity jd = (MenuEntity)msg.obj;
					
					List<MenuDetil> list_info = jd.getData();
					// Null data is replaced with an empty list so the adapter always gets a list.
					if(list_info==null){
						list = new ArrayList<MenuDetil>();
					}else{
						list = list_info;
					}
					
					//init  list01
					mAdapter = new SearchLelfListAdapter(mContext, list);
					mLVi_01.setAdapter(mAdapter);
					
					// The grid starts with the symptoms of the first top-level entry.
					mAdapterlt = new SearchBingZhengAdapter(SerchActivity.this, list.get(0).getSymptom());
					mLVi_02 .setAdapter(mAdapterlt);
					
					mLVi_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
							try {
								// Marks the tapped row and refreshes the list, then builds a new
								// grid adapter for that row's symptoms on each tap.
								mAdapter.setSelectItem(arg2);
								mIntpoison = arg2;
								mAdapter.notifyDataSetChanged();
								
								mAdapterlt = new SearchBingZhengAdapter(SerchActivity.this, 
										list.get(mIntpoison).getSymptom());
								mLVi_02 .setAdapter(mAdapterlt);
							} catch (Exception e) {
							}
						}
					});
				}
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * 请求code
	 * 
	 * @param code
	 */
	private void sendCode(final String code) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// The stored postUserId is sent both as userId and as optUserId.
					String url = "http://shop.medstore.example/j/weixin/search/getYaoInfoByTM?code=" + code
							+ "&userId="+SPUtil.get(mContext, "postUserId")+"&optUserId="+SPUtil.get(mContext, "postUserId");
					String json = ApiClient.Get(url);
					if (!json.equals("")) {
						Gson gson = new Gson();
						Huifu jd = gson.fromJson(json, Huifu.class);
						if (jd != null && jd.getStatus().equals("0")) {
							msg.what = CODESUCCESS;
							msg.obj = jd;
						} else {
							// Keeps the parsed reply on failure so the handler can show its
							// description.
							msg.obj = jd;
							msg.what = CODEERROR;
						}
					} else {
						msg.what = CODEERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = CODEERROR;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK return from the scanner is used; the scanned code is read from
				// the bundle extra "bundle" under the key "result".
				String result = data.getBundleExtra("bundle").getString("result");
				sendCode(result);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			if(v.getId()==MResource.getIdByName(mContext, "id","app_headview_back_bg")){
				onBackPressed();
			}else if(v.getId()==MResource.getIdByName(mContext, "id","lin_layout_srech")){
				startActivity(new Intent(mContext,SearchViewActivity.class));
			}else if(v.getId()==MResource.getIdByName(mContext, "id","app_headview_ok")){
				// 0 is PackageManager.PERMISSION_GRANTED, so any other value means the camera
				// permission is not held yet.
				if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA)!=0)
				{
					// The answer arrives in onRequestPermissionsResult under request code 123.
					ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.CAMERA},
							REQUEST_CODE_ASK_PERMISSIONS);
					
				}else   {
					
					Intent intent = new Intent();
					intent.setClass(mContext, CaptureActivity.class);
					// Both scanner launches pass isfrist as false and use request code 10, which
					// onActivityResult matches.
					intent.putExtra("isfrist", false);
					startActivityForResult(intent, 10);
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode){
			// Matches REQUEST_CODE_ASK_PERMISSIONS; when the permission is granted, this opens the
			// same scanner as the direct path in onClick.
			case 123:
				// an interrupted request delivers empty results
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent();
					intent.setClass(mContext, CaptureActivity.class);
					intent.putExtra("isfrist", false);
					startActivityForResult(intent, 10);
				}else{
					Toast.makeText(mContext,"请打开相机权限",Toast.LENGTH_SHORT).show();
				}
				break;
			// Request codes this screen does not use are passed on to the default handling.
			default:
				super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}

	}
}
