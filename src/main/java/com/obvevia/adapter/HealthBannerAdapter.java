/*
 * Supplies banner image views for a list of BannerData entries. The one-argument getView(int)
 * builds a new view on each call, loads the entry's image by URL with Universal Image Loader, and
 * makes a tap open MyWebViewActivity with the entry's title and url. If there is no network
 * connection, a tap shows a toast instead. The standard getView override hands back convertView
 * unchanged, so getView(int) is the method that builds banner content.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvevia.ApiClient;
import com.obvevia.bean.BannerData;
import com.obvevia.ui.MyWebViewActivity;
import com.obvevia.utils.MResource;

import java.util.List;

public class HealthBannerAdapter extends BaseAdapter {
	private List<BannerData> mBannerData;
	private Context mContext;
	private LayoutInflater mInflater;

	public HealthBannerAdapter(Context context,List<BannerData> list){
		mContext = context;
		mBannerData = list;
		if(context!=null){
			mInflater = LayoutInflater.from(context);
		}
	}
	
	
	@Override
	public int getCount() {
		return mBannerData.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mBannerData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position) {
		// With a null parent, a new view is inflated on every call and nothing is recycled.
		View view= mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_action_item"), null);
		ImageView img= (ImageView) view.findViewById(MResource.getIdByName(mContext, "id", "action_item_img"));
		final BannerData entity = mBannerData.get(position);
		ImageLoader.getInstance().displayImage(entity.getImg(), img);
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The network check runs at tap time, not when the view is built, so the result
				// reflects the connection at the moment of the click.
				if(ApiClient.isNetworkConnected(mContext)){
					Intent intent = new Intent(mContext,MyWebViewActivity.class);
					intent.putExtra("title", entity.getTitle());
					intent.putExtra("url", entity.getUrl());
					mContext.startActivity(intent);
				}else{
					// The toast says the program needs a network connection and asks the user to
					// check it.
					Toast.makeText(mContext,"程序需要连网使用，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}


	/**
	 * Returns whatever view was passed in, which may be null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

}
