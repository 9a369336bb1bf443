/*
 * Shows possible diseases as rows that each hold a name and a department to visit. A header row is
 * inserted first by the constructor. The header is marked by JiBingID "-1" and drawn at 18dip in
 * grey. Other rows use 16dip text. A row with a non-empty, non-header id is drawn in #1BBC9B, and
 * a tap on it opens SearchSymptomDetailActivity with that id. Rows with a null or empty id stay
 * grey and ignore taps.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.bean.MaybeSickEntity;
import com.obvevia.ui.SearchSymptomDetailActivity;
import com.obvevia.utils.MResource;

import java.util.List;

public class MaybeSickAdapter extends BaseAdapter{

	private List<MaybeSickEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Inserts the header into the caller's own list, so that list grows by one. Building two
	 * adapters on the same list adds two headers. The list must support add(0, ...); a fixed-size
	 * list would throw UnsupportedOperationException.
	 */
	public MaybeSickAdapter(Context cotext, List<MaybeSickEntity> list) {
		mList = list;
		MaybeSickEntity entity = new MaybeSickEntity();
		// "-1" is the marker that getView checks to style the header row.
		entity.setJiBingID("-1");
		// The header texts read "name" and "department to visit".
		entity.setMingCheng("名称");
		entity.setJiuZhenKeShi("就诊科室");
		mList.add(0, entity);
		mContext = cotext;
		if(cotext!=null){
			mInflater = LayoutInflater.from(cotext);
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_adapter_maybesick_item"), parent,false);
			vh = new ViewHolder();
			vh.name = (TextView)convertView.findViewById(MResource.getIdByName(mContext, "id", "maybeSickAdapterName"));
			vh.sick = (TextView)convertView.findViewById(MResource.getIdByName(mContext, "id", "maybeSickAdapterIntro"));
			convertView.setTag(vh);
		}else{
			 vh = (ViewHolder)convertView.getTag();  
		}
		final MaybeSickEntity entity = mList.get(position);
		vh.name.setText(entity.getMingCheng());
		vh.sick.setText(entity.getJiuZhenKeShi());
		// Both branches set both sizes, so a recycled view that switches between header and data
		// row never keeps the other kind's size.
		if(entity.getJiBingID()!=null&&entity.getJiBingID().equals("-1")){			
			vh.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);//名称
			vh.sick.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}else{
			vh.sick.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			vh.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		// Worked cases: id "-1" gives grey at 18dip, "" gives grey at 16dip, and "123" gives
		// #1BBC9B at 16dip.
		if(entity.getJiBingID()!=null&&!entity.getJiBingID().equals("")&&!entity.getJiBingID().equals("-1")){
			vh.name.setTextColor(Color.parseColor("#1BBC9B"));
			vh.sick.setTextColor(Color.parseColor("#1BBC9B"));
		}else{
			vh.name.setTextColor(Color.parseColor("#676767"));
			vh.sick.setTextColor(Color.parseColor("#676767"));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same test as the color choice, so only the colored rows navigate. The others
				// keep a listener that does nothing.
				if(entity.getJiBingID()!=null&&!entity.getJiBingID().equals("")&&!entity.getJiBingID().equals("-1")){
					Intent intent = new Intent(mContext,SearchSymptomDetailActivity.class);
					intent.putExtra("com.bingbuqi.ui.SearchSymptomDetailActivity.id",entity.getJiBingID());
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		TextView name;
		TextView sick;
	}

}
