/*
 * Lists plain strings, one per row, in the zcyy_search_view_itme layout, with no click handling of
 * its own. getCount treats a null list as empty, and getItem returns the position rather than the
 * string.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvevia.utils.MResource;

import java.util.List;

public class SearchViewAdapter extends BaseAdapter {

	private Context     mContext;
	private List<String>      mString;
	/**
	 * An instance field reassigned on every getView call, so it only ever refers to the holder of
	 * the most recently bound row.
	 */
	private ViewHolder   holder;

	public SearchViewAdapter(Context context, List<String> list,ListView listview) {
		this.mContext = context;
		this.mString = list;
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception during binding is swallowed, and the row is returned as it stands.
		try {
			holder = new ViewHolder();
			final String str = mString.get(position);
			
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				// Inflated without a parent, so the layout parameters on the item layout's root
				// are not applied.
				convertView = View.inflate(mContext,
						MResource.getIdByName(
								mContext,
								"layout",
								"zcyy_search_view_itme"), null);
				holder.textview1 = (TextView) convertView
						.findViewById(MResource.getIdByName(
								mContext, "id", "search"));
				convertView.setTag(holder);
			}
			holder.textview1.setText(str);
			
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView textview1;
		
	}
}
