/*
 * Shows a list of search-history strings with one TextView per row. Rows are inflated from a
 * layout looked up by name and are reused through a holder kept as the view's tag. clear() empties
 * the caller's list in place but does not call notifyDataSetChanged, so the caller must refresh
 * the view.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.utils.MResource;

import java.util.List;

/**
 * 
 * 历史记录列表适配器
 * 
 * 
 */
public class SerchHistoryAdapter extends BaseAdapter {
	private List<String> mString;
	private Context mContext;
	private ViewHolder holder;

	public SerchHistoryAdapter(Context context, List<String> mString) {
		this.mContext = context;
		this.mString = mString;
	}

	@Override
	public int getCount() {
		if (mString != null) {
			return mString.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the history string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A new holder is built on every call, but when a row is reused the holder from its
			// tag replaces it; only freshly inflated rows keep the new one.
			holder = new ViewHolder();
			String name = mString.get(position);
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(mContext, MResource.getIdByName(
						mContext, "layout", "zcyy_search_view_itme"), null);
				holder.textview1 = (TextView) convertView.findViewById(
						MResource.getIdByName(mContext, "id", "search"));
				convertView.setTag(holder);
			}
			holder.textview1.setText(name);
		} catch (Exception e) {
		}
		return convertView;
	}

	public void clear() {
		mString.clear();
	}

	class ViewHolder {
		TextView textview1;
	}
}
