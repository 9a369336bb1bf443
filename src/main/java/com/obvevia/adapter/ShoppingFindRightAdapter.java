/*
 * Shows each string of the list in the name_02 TextView of a row inflated from a layout looked up
 * by name through MResource. Rows are reused through a holder kept as the view's tag. getCount and
 * getView read mList directly, so the list must not be null.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvevia.utils.MResource;

import java.util.List;

public class ShoppingFindRightAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private LayoutInflater mInflater;
	/**
	 * Starts at -1, which matches no row index, and setSelectItem overwrites it. Inside getView,
	 * the parameter also named position hides this field.
	 */
	private int position = -1;

	public ShoppingFindRightAdapter(Context c, List<String> mList, ListView mListView1) {
		this.mContext = c;
		this.mList = mList;
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
		notifyDataSetChanged();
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

	public void setSelectItem(int position) {
		this.position = position;
	}

	class ViewHolder {
		TextView name_02;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The new holder is kept only by freshly inflated rows; for a reused row, the holder from
		// its tag replaces it.
		ViewHolder holder = new ViewHolder();
		String bean = mList.get(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_haoyaoshi_activity"),
					parent, false);
			holder.name_02 = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "name_02"));
			convertView.setTag(holder);
		}
		holder.name_02.setText(bean);
		return convertView;
	}

}
