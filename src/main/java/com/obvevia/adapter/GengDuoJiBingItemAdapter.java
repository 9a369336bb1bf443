/*
 * Lists MenuDetilItem names inside BingZhengListActivity and lets a tap pick one. The chosen
 * item's name and id are returned to the activity that started the screen, and the list screen
 * closes. The adapter holds the activity itself rather than a plain context because it calls
 * setResult and finish on it.
 */
package com.obvevia.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.bean.MenuDetilItem;
import com.obvevia.ui.BingZhengListActivity;
import com.obvevia.utils.MResource;

import java.util.List;

public class GengDuoJiBingItemAdapter extends BaseAdapter {

	private BingZhengListActivity mContext;
	private LayoutInflater mInflater;
	private List<MenuDetilItem> mList;
	public GengDuoJiBingItemAdapter(BingZhengListActivity mContext,List<MenuDetilItem> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
	}

	/**
	 * Only swaps the reference; rows change when the list view next asks for them.
	 */
	public void setList(List<MenuDetilItem> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int item) {
		return mList.get(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,"layout","zcyy_gengduo_item"),parent,false);
			holder.name_02 = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","txt_name"));
			convertView.setTag(holder);
		}
	
		final MenuDetilItem entity = mList.get(position);
		holder.name_02.setText(entity.getName());

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle data=new Bundle();
				// The name and id travel in a Bundle stored under the "bundle" extra with result
				// code 10, so the receiving screen must check that code and read that extra.
				data.putString("name",entity.getName());
				data.putString("id",entity.getId());
				intent.putExtra("bundle",data);
				mContext.setResult(10, intent);
				mContext.finish();
			}
		});

		return convertView;
	}

	public void clearList() {
		// Clears the same list object that was passed in or set, so a caller holding it sees it
		// emptied as well; a null list is left alone.
		if (mList != null) {
			mList.clear();
		}
	}

	class ViewHolder {

		TextView name_02;
	}
}
