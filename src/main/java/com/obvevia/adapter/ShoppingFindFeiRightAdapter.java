/*
 * Right-hand list of brand strings in which the row at SelectItem shows a check-mark drawable and
 * every other row hides its image. It uses the same layout name as the left category adapter and
 * also looks up imageView1. getCount returns 0 for a null or empty list, while getView reads
 * pbrand directly.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevia.utils.MResource;

import java.util.List;

public class ShoppingFindFeiRightAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> pbrand;
	private LayoutInflater mInflater;
	private String text;
	/**
	 * 选中项的索引
	 */
	private int SelectItem = 0;

	public ShoppingFindFeiRightAdapter(Context c, List<String> pbrand,
			String text) {
		this.mContext = c;
		this.pbrand = pbrand;
		this.text = text;
		// Unlike the other adapters, the inflater is created without a null check, so a Context
		// must be passed.
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (pbrand != null && pbrand.size() > 0)
			return pbrand.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 传过来选中项的索引
	 * 
	 * @param selectItem
	 */
	public void setSelectItem(int selectItem) {
		this.SelectItem = selectItem;

	}

	class ViewHolder {
		TextView textview1;
		ImageView imageView1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		String pbrandpojo = pbrand.get(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,
					"layout", "zcyy_forum_ltitem_activity"), parent, false);
			holder.textview1 = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "textview1"));
			holder.imageView1 = (ImageView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "imageView1"));
			convertView.setTag(holder);
		}
		// The text is trimmed before it is shown, so leading or trailing spaces in a brand name do
		// not appear.
		holder.textview1.setText(pbrandpojo.trim());
		// Both branches set visibility because rows are recycled; without GONE, the check mark
		// from a row that was selected earlier would stay on the row that reuses it.
		if (position == SelectItem) {
			holder.imageView1.setBackgroundResource(MResource.getIdByName(
					mContext, "drawable", "zcyy_duihao"));
			holder.imageView1.setVisibility(View.VISIBLE);
		} else {
			holder.imageView1.setVisibility(View.GONE);
		}

		return convertView;
	}

}
