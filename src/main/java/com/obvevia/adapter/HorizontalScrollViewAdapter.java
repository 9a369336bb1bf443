/*
 * Binds a list of strings to single-text cells from the gallery item layout and reuses cells
 * through a holder kept in each view's tag. getCount returns 0 when the list is null, so an
 * adapter without data shows no cells.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.utils.MResource;
import com.obvevia.view.HorizontalList;

import java.util.List;

public class HorizontalScrollViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mDatas;
	/**
	 * Reassigned on every getView, so it holds only the holder for the cell currently being bound.
	 */
	ViewHolder viewHolder = null;

	public HorizontalScrollViewAdapter(Context context, List<String> mDatas,HorizontalList l) {
		mContext = context;
		// LayoutInflater.from is called without a null check, so context must be non-null here.
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		if(mDatas!=null){
			return mDatas.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The new holder is kept only for freshly inflated cells; recycled cells swap it for the
		// holder stored in their tag.
		viewHolder = new ViewHolder();
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the parent's layout params apply without
			// adding the cell to the parent here.
			convertView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_activity_gallery_item"), parent, false);
			viewHolder.mText = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "id_index_gallery_item_text"));
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String name = mDatas.get(position);
		viewHolder.mText.setText(name);
		return convertView;
	}

	private class ViewHolder {
		TextView mText;
	}

}
