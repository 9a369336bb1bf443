/*
 * Feeds a list view with YaoPinEntity rows, each showing an entry's name and remark. Rows come
 * from a layout looked up by name through MResource and are reused through a holder kept as the
 * view's tag. The list passed to the constructor is kept and changed in place: addAll appends to
 * it and then refreshes, and clear(list) empties it and then appends the given list. Tapping a row
 * opens SerchDetileActivity with that row's name in the "name" extra.
 */
package com.obvevia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.bean.YaoPinEntity;
import com.obvevia.ui.SerchDetileActivity;
import com.obvevia.utils.MResource;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SerchDiseaseAdapter extends BaseAdapter {
	private List<YaoPinEntity> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public SerchDiseaseAdapter(Context c, List<YaoPinEntity> mList) {
		this.mContext = c;
		this.mList = mList;
		// The inflater is only created when a Context is given, and getView needs it to build new
		// rows.
		if (mContext != null) {
			inflater = LayoutInflater.from(mContext);
		}
	}

	@Override
	public int getCount() {
		if (mList == null)
			return 0;
		return mList.size();
	}

	public void addAll(List<YaoPinEntity> mList) {
		this.mList.addAll(mList);
		this.notifyDataSetChanged();
	}

	/**
	 * The list is replaced in one step, with a single refresh that comes from addAll. If the
	 * adapter's own list object is passed in, clear() empties it first, so the adapter ends up
	 * empty.
	 */
	public void clear(List<YaoPinEntity> mList) {
		this.mList.clear();
		addAll(mList);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		try {
			if (convertView != null) {
				holder = (viewHolder) convertView.getTag();
			} else {
				int mIdByName = MResource.getIdByName(mContext, "layout","zcyy_search_disease_item" );
				convertView = inflater.inflate(mIdByName, parent, false);
				holder = new viewHolder();
				holder.txt_time = (TextView) convertView.
						findViewById(MResource.getIdByName(mContext, "id", "txt_name"));
				holder.txt_detial = (TextView) convertView.
						findViewById(MResource.getIdByName(mContext, "id", "txt_detial"));
				convertView.setTag(holder);
			}
			// The item is captured as final for the click listener, and the listener is set again
			// on every bind, so a recycled row opens the entry it now shows.
			final YaoPinEntity item = mList.get(position);
			holder.txt_time.setText(item.getName());
			holder.txt_detial.setText(item.getRemark());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,SerchDetileActivity.class);
					intent.putExtra("name", item.getName());
					mContext.startActivity(intent);
				}
			});

		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Holds the two text views: txt_time shows the name and txt_detial shows the remark.
	 */
	class viewHolder {
		TextView txt_time;
		TextView txt_detial;
	}

}
