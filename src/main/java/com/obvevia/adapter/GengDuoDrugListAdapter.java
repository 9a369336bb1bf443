/*
 * Feeds the left-hand menu of the more page: a fixed search entry comes first, then one row per
 * MenuDetil, and one row is drawn as selected. Positions are shifted by one against the list, so
 * getCount, getItem and getView all allow for the extra first row. The selected index lives in
 * SelectItem, which setSelectItem only stores, so a new selection appears the next time rows are
 * bound.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.bean.MenuDetil;
import com.obvevia.utils.MResource;

import java.util.List;

/**
 * 更多页面，左侧listview的适配器
 */
public class GengDuoDrugListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MenuDetil> mList;
	private DisplayImageOptions options;
	/**
	 * Starts at 0, so the search entry is selected until a caller sets another index.
	 */
	private int SelectItem = 0;// 加入现在被选中的item位置的变量

	public GengDuoDrugListAdapter(Context mContext, List<MenuDetil> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 是否緩存都內存中
				.cacheOnDisc(true)// 是否緩存到sd卡上
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// One more than the list size because of the search row; a list of 3 items gives 4 rows.
		return mList.size() + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int item) {
		// Position 0 has no data behind it and yields null; position 2 maps to mList.get(1).
		return item == 0 ? null : mList.get(item - 1);
	}

	// 当点击或滑动到listview的那个位置，就把那个item的位置传送给全局变量SelectItem (判断ListView中，哪个item被选中了)
	public void setSelectItem(int ItemID) {
		SelectItem = ItemID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,
					"layout", "zcyy_gengduo_list_layout"), parent, false);
			holder.textview1 = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext,"id", "textview1"));
			holder.imageview_image = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext,"id", "imageview_image"));
			holder.view_lu_line = convertView
					.findViewById(MResource.getIdByName(mContext,"id", "view_lu_line"));
			convertView.setTag(holder);
		}
		MenuDetil detil = null;
		// The search row uses a bundled drawable and fixed text, while data rows load their image
		// by URL with the cached options built in the constructor.
		if (position == 0) {
			holder.imageview_image.setImageResource(MResource.getIdByName(mContext,"drawable", "zcyy_jibing303"));
			holder.textview1.setText("搜索");
		} else {
			detil = mList.get(position - 1);
			ImageLoader.getInstance().displayImage(detil.getImg(),
					holder.imageview_image, options);
			holder.textview1.setText(detil.getName());
		}
		// 当前的position被选择，更改其背景色
		if (position == SelectItem) {
			holder.textview1.setTextColor(Color.parseColor("#000000"));
			holder.view_lu_line.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));// 选中item改变背景色
		} else {
			// Both branches set the text colour, the line visibility and the background, because a
			// recycled row may still carry the other state.
			holder.textview1.setTextColor(Color.parseColor("#666666"));
			holder.view_lu_line.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		}

		return convertView;
	}

	class ViewHolder {
		TextView textview1;
		ImageView imageview_image;
		View view_lu_line;
	}
}
