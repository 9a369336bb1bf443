/*
 * Shows a grid of body-region tiles and turns a tap into a region label plus a specific part name.
 * When the view is created, it starts a background request for the region list. Each tile tap
 * stores its region label in mParentDepart and asks the server for that region's specific parts.
 * The Handler receives that reply on the main thread. One part is reported straight to the
 * OnItemClickListener, while several parts open a picker dialog whose choice is reported the same
 * way.
 */
package com.obvevia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvevia.ApiClient;
import com.obvevia.adapter.GrapeDialogAdapter;
import com.obvevia.bean.BodyPartDirEntity;
import com.obvevia.bean.BodyPartEntity;
import com.obvevia.utils.MResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BodyPartFragment extends Fragment implements View.OnClickListener{
	/**
	 * The Handler uses this what code to tell the per-region reply apart from the region-list
	 * reply (CODE).
	 */
	private static final int CHILDCODE = 1001;
	private View mView;
	private Context mContext;
	/**
	 * This is the label of the tile tapped most recently. Both the single-result path and the
	 * dialog read it when the answer arrives, so a quick second tap changes the parent reported
	 * for a slower first reply.
	 */
	private String mParentDepart = "";
	private static final int CODE = 1000; // 请求
	/**
	 * This stays null until the host sets it, and every place that uses it checks for null first,
	 * so taps go unreported when no listener is set.
	 */
	private OnItemClickListener onItemClickListener; 
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Resource ids are looked up by name through MResource rather than through generated R
		// constants, and onClick compares ids the same way.
		mView = getActivity().getLayoutInflater().inflate(MResource.getIdByName(mContext, "layout", "zcyy_body_path_layout"), container, false);
		RelativeLayout onelayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "onelayout"));
		onelayout.setOnClickListener(this);
		RelativeLayout twolayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "twolayout"));
		twolayout.setOnClickListener(this);
		RelativeLayout threelayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "threelayout"));
		threelayout.setOnClickListener(this);
		RelativeLayout fourlayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "fourlayout"));
		fourlayout.setOnClickListener(this);
		RelativeLayout fivelayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "fivelayout"));
		fivelayout.setOnClickListener(this);
		RelativeLayout sixlayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "sixlayout"));
		sixlayout.setOnClickListener(this);
		RelativeLayout sevenlayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "sevenlayout"));
		sevenlayout.setOnClickListener(this);
		RelativeLayout eightlayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "eightlayout"));
		eightlayout.setOnClickListener(this);
		RelativeLayout ninelayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "ninelayout"));
		ninelayout.setOnClickListener(this);
		RelativeLayout tlayout = (RelativeLayout) mView.findViewById(MResource.getIdByName(mContext, "id", "tlayout"));
		tlayout.setOnClickListener(this);
		// The region list is requested once on each view creation, and its reply comes back as a
		// CODE message.
		sendQueryListRequest();
		return mView;
	}
	
	private void sendQueryListRequest() {
		// The URL is fetched on a new thread, and the result is posted back through the Handler
		// with what equal to CODE.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://api.example/GetList_ShenTiBuWei.ashx";
				ApiClient.loadNetworkData(url, null, BodyPartDirEntity.class,
						CODE, handler);
			}
		});
		thread.start();
	}
	
	/**
	 * The chosen region is sent as the single form field buwei. Unlike sendQueryListRequest, this
	 * method calls ApiClient from the caller's thread, and the reply arrives as a CHILDCODE
	 * message.
	 */
	private void sendChildRequest(String buWei){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair pair1 = new BasicNameValuePair("buwei", buWei);
		params.add(pair1);
		String url = "http://api.example/GetList_JuTiBuWei.ashx";
		ApiClient.loadNetworkData(url, params,BodyPartDirEntity.class, CHILDCODE, handler);
	}
	
	/**
	 * This runs on the thread that built the fragment, normally the main thread, which is why it
	 * can show a dialog. Any exception while reading a reply is caught and ignored, so a malformed
	 * reply leaves the screen unchanged.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				if (msg.what == CHILDCODE) {
					if (msg.obj != null) {
						BodyPartDirEntity entity = (BodyPartDirEntity) msg.obj;
						if (entity != null	&& entity.getList_JuTiBuWei() != null) {
							int size = entity.getList_JuTiBuWei().size();
							if (size >= 1) {
								// For example, a reply with one part reports that part straight
								// away, a reply with four parts opens a picker with four rows, and
								// an empty list does nothing.
								if(size == 1){
									if(onItemClickListener != null) onItemClickListener.onClick(mParentDepart, entity.getList_JuTiBuWei().get(0).getJuTiBuWei());
								} else showListDia(entity.getList_JuTiBuWei());
							}
						}
					}
				}
				if(msg.what == CODE){
					if (msg.obj != null) {
						BodyPartDirEntity entity = (BodyPartDirEntity) msg.obj;
						if (entity != null && entity.getList_ShenTiBuWei() != null) {
							entity.getList_ShenTiBuWei().size();
						}
					}
				}
			} catch (Exception e) {

			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	@Override
	public void onClick(View v) {
		// Each branch names the region for one tile, so adding a tile means adding its layout id
		// in onCreateView and a matching branch here.
		if(v.getId() == MResource.getIdByName(mContext, "id", "onelayout")){
			mParentDepart = "头部";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "twolayout")){
			mParentDepart = "皮肤";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "threelayout")){
			mParentDepart = "排泄部位";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "fourlayout")){
			mParentDepart = "生殖部位";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "fivelayout")){
			mParentDepart = "颈部";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "sixlayout")){
			mParentDepart = "四肢";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "sevenlayout")){
			mParentDepart = "胸部";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "eightlayout")){
			mParentDepart = "腰部";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "ninelayout")){
			mParentDepart = "全身";
			sendChildRequest(mParentDepart);
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "tlayout")){
			mParentDepart = "腹部";
			sendChildRequest(mParentDepart);
		}
	}
	
	/**
	 * Copies each part name into a string list for the adapter and into a parallel array. Because
	 * row i in the adapter and mList[i] come from the same list, a tapped position maps back to
	 * the same name.
	 */
	private void showListDia(List<BodyPartEntity> list){	
		List<String> mLists = new ArrayList<String>();
		int size = list.size();
		for(int i = 0; i < size; i++){
			mLists.add(list.get(i).getJuTiBuWei());
		}
		final Dialog listDia = new Dialog(getActivity(),MResource.getIdByName(mContext, "style", "MyDialog"));
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();  
		listDia.getWindow().setAttributes(wl);  
		// Touching outside the dialog closes it without reporting anything.
		listDia.setCanceledOnTouchOutside(true); 
		final String[] mList = mLists.toArray(new String[mLists.size()]);
		View view = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(mContext, "layout", "zcyy_grape_dialog_list"), null);
		ListView listView = (ListView) view.findViewById(MResource.getIdByName(mContext, "id", "dialog_list_content"));
		listDia.setContentView(view);
		listView.setAdapter(new GrapeDialogAdapter(mLists, getActivity()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l){
				// The dialog closes only when a listener exists, so without one a row tap leaves
				// it open until the user touches outside it.
				if(onItemClickListener != null){
					onItemClickListener.onClick(mParentDepart, mList[i]);
					listDia.cancel();
				}
			}
		});
		listDia.show();
	}
	
	public interface OnItemClickListener{
		/**
		 * The parent argument is the tapped region label, and title is the specific part name,
		 * either the only result or the one picked in the dialog.
		 */
		public void onClick(String parent, String title);
	}
	public interface OnAdapterClickListener{
		public void onClick(BodyPartEntity data);
	}
}
