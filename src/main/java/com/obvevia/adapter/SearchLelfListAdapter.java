/*
 * Drives a category list of MenuDetil entries, each row showing an icon and a name, and highlights
 * the one row chosen through setSelectItem. The highlighted position starts at 0 and changes only
 * through setSelectItem, which does not redraw. The caller refreshes the list afterwards so
 * getView repaints both the old and the new row.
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

public class SearchLelfListAdapter extends BaseAdapter {

	private List<MenuDetil> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private int SelectItem=0;
	private DisplayImageOptions options;
	
	public SearchLelfListAdapter(Context context, List<MenuDetil> list) {
		this.mContext = context;
		this.mList = list;
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
		// One options object is shared by every row: images are cached in memory and on disk,
		// decoded with power-of-two subsampling (IN_SAMPLE_INT), and stored as RGB_565, which
		// takes two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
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
	
	public void setSelectItem(int position){
		this.SelectItem=position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,
					"layout", "zcyy_gengduo_list_layout"), parent, false);
			holder.textview1 = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "textview1"));
			holder.imageview_image = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"imageview_image"));
			holder.view_lu_line = convertView.findViewById(MResource
					.getIdByName(mContext, "id", "view_lu_line"));
			convertView.setTag(holder);
		}
		// Any exception while binding is swallowed, and the row is returned as far as it got
		// bound.
		try {
			final MenuDetil entity = mList.get(position);
			ImageLoader.getInstance().displayImage(entity.getImg(), holder.imageview_image, options);
			holder.textview1.setText(entity.getName());
			// Both branches set the text colour, the divider visibility and the background, so a
			// recycled row never keeps the highlight of the row it showed before.
			if (position == SelectItem) {
				holder.textview1.setTextColor(Color.parseColor("#000000"));
				holder.view_lu_line.setVisibility(View.VISIBLE);
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				holder.textview1.setTextColor(Color.parseColor("#666666"));
				holder.view_lu_line.setVisibility(View.INVISIBLE);
				convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageview_image;
		TextView textview1;
		View view_lu_line;
	}

}
