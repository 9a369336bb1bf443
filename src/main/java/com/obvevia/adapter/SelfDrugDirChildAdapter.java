/*
 * Fills one grid cell per SelfDrugEntity with an icon and a name, and on tap opens
 * SelfGuideActivity with the entity's logo id, id, name and scroll value. SelfDrugDirAdapter
 * creates one of these for each expanded group's grid.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevia.bean.SelfDrugEntity;
import com.obvevia.ui.SelfGuideActivity;
import com.obvevia.utils.MResource;

import java.util.List;

public class SelfDrugDirChildAdapter extends BaseAdapter {

	private Context mContext;
	private List<SelfDrugEntity> list;
	private LayoutInflater mInflater;

	public SelfDrugDirChildAdapter(Context context, List<SelfDrugEntity> list) {
		this.mContext = context;
		this.list = list;
		if (mContext != null) {
			mInflater = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					MResource.getIdByName(mContext, "layout",
							"zcyy_health_child_gridview_item"), parent, false);
		}
		
		ImageView icon = (ImageView) convertView.findViewById(MResource
				.getIdByName(mContext, "id", "health_child_gridview_item_img"));
		TextView name = (TextView) convertView.findViewById(MResource
				.getIdByName(mContext, "id", "health_child_gridview_item_title"));
		final SelfDrugEntity entity = list.get(position);
		// A zero img_res means there is no icon resource; the background is then not set, so the
		// cell keeps whatever background its view already had.
		if(entity.getImg_res()!=0){
			icon.setBackgroundResource(entity.getImg_res());
		}
		name.setText(entity.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SelfGuideActivity.class);
				// All four values are strings packed into one Bundle and added with putExtras; the
				// entity's logo id goes under _id and its own id under self_id.
				Bundle bundle = new Bundle();
				bundle.putString("_id", entity.getLogoid());
				bundle.putString("self_id", entity.getId());
				bundle.putString("self_name", entity.getName());
				bundle.putString("self_scroll", entity.getScroll());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

}
