/*
 * Shows each MenuDetilItem's name as a one-text row and, when a row is tapped, opens
 * SingleSelectionActivity with that item's target, name and id. Rows are recycled: a ViewHolder
 * holding the row's TextView is stored as the view's tag and read back when Android passes in an
 * old row.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.bean.MenuDetilItem;
import com.obvevia.ui.SingleSelectionActivity;
import com.obvevia.utils.MResource;

import java.util.List;

public class HaoyaoshiListtwoAdapter extends BaseAdapter{

	private List<MenuDetilItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	
	/**
	 * When context is null, mInflater stays null; it is used only when a new row has to be
	 * inflated.
	 */
	public HaoyaoshiListtwoAdapter(Context context,List<MenuDetilItem> list){
		mContext = context;
		mList = list;
		if(context!=null){
			mInflater = LayoutInflater.from(context);
		}
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but a recycled row replaces it with the holder
		// from its tag, so the new one is kept only for a newly inflated row.
		ViewHolder vh = new ViewHolder();
        final MenuDetilItem disease = mList.get(position);
        if (convertView!=null) {
	        vh = (ViewHolder)convertView.getTag();  
        }else{
            // The layout and view ids are looked up from their string names through MResource.
            convertView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_haoyaoshi1_activity"), parent,false);
            vh.name_02 = (TextView)convertView.findViewById(MResource.getIdByName(mContext, "id", "name_02"));
            convertView.setTag(vh);
        }
        vh.name_02.setText(disease.getName()); 
        // The listener is set again on every bind, so a recycled row opens the item now at this
        // position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SingleSelectionActivity.class);
				intent.putExtra("target", disease.getTarget());
				intent.putExtra("name", disease.getName());
				intent.putExtra("id", disease.getId());
				mContext.startActivity(intent);
			}
		});   
		return convertView;
	}
	
	/**
	 * Keeps the row's TextView so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder{
		TextView name_02;
	}

}
