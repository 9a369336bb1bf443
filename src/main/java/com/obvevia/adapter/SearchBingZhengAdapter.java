/*
 * Binds a list of MenuDetilItem entries to one-line rows showing each entry's name, and opens
 * SerchDiseaseActivity with the tapped entry's id. The adapter keeps the caller's list by
 * reference. setList swaps that list and clearList empties the caller's own list, and neither
 * refreshes the view, so callers follow them with notifyDataSetChanged.
 */
package com.obvevia.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.bean.MenuDetilItem;
import com.obvevia.ui.SerchActivity;
import com.obvevia.ui.SerchDiseaseActivity;
import com.obvevia.utils.MResource;

import java.util.List;

public class SearchBingZhengAdapter extends BaseAdapter {

	private SerchActivity mContext;
	private List<MenuDetilItem> mList;
	/**
	 * Set only when the constructor gets a non-null context; getView inflates through it, so a
	 * context is needed before any row is drawn.
	 */
	private LayoutInflater mInflater;

	public SearchBingZhengAdapter(SerchActivity context, List<MenuDetilItem> list) {
		this.mContext = context;
		this.mList = list;
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
	}

	public void setList(List<MenuDetilItem> list) {
		mList = list;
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
		// This new holder is filled only for a newly inflated row; for a recycled row it is
		// replaced by the holder stored as that row's tag when it was first inflated.
		ViewHolder holder = new ViewHolder();
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,
					"layout", "zcyy_gengduo_item"), parent, false);
			holder.name_02 = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "txt_name"));
			convertView.setTag(holder);
		}
		final MenuDetilItem entity = mList.get(position);
		holder.name_02.setText(entity.getName());

		// The listener is set again on every bind, so a recycled row opens the entry now at its
		// position rather than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,SerchDiseaseActivity.class);
				intent.putExtra("id", entity.getId());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView name_02;

	}
	
	public void clearList(){
		if(mList!=null)
		{
			mList.clear();
		}
	}
}
