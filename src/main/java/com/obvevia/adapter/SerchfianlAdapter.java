/*
 * Binds YaoPinEntity search results to rows that each show an image, the name from getTymc, a
 * specification and a company. Images load through Universal Image Loader, and every row shares
 * one set of display options. As in the disease adapter, the caller's list is held and changed
 * through addAll and clear(list), and each ends with one notifyDataSetChanged. Tapping a row opens
 * MyWebViewActivity with the item's name as "title" and its URL as "url".
 */
package com.obvevia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.bean.YaoPinEntity;
import com.obvevia.ui.MyWebViewActivity;
import com.obvevia.utils.MResource;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SerchfianlAdapter extends BaseAdapter {
	private List<YaoPinEntity> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public SerchfianlAdapter(Context c, List<YaoPinEntity> mList) {
		this.mContext = c;
		this.mList = mList;
		if (mContext != null) {
			inflater = LayoutInflater.from(mContext);
		}
		
		// The options are built once and shared by every row. Images are cached in memory and on
		// disk, scaled down by powers of two (IN_SAMPLE_INT), and decoded as RGB_565, which uses
		// two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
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
				int mIdByName = MResource.getIdByName(mContext, "layout","zcyy_search_fianl_item" );
				convertView = inflater.inflate(mIdByName, parent, false);
				holder = new viewHolder();
				holder.imge_view_ = (ImageView) convertView.
						findViewById(MResource.getIdByName(mContext, "id", "imge_view_"));
				holder.txt_time = (TextView) convertView.
						findViewById(MResource.getIdByName(mContext, "id", "txt_name"));
				holder.txt_gui_ge = (TextView) convertView.
						findViewById(MResource.getIdByName(mContext, "id", "txt_gui_ge"));
				holder.txt_factory = (TextView) convertView.
						findViewById(MResource.getIdByName(mContext, "id", "txt_factory"));
				convertView.setTag(holder);
			}
			final YaoPinEntity item = mList.get(position);
			// The name view shows getTymc here, while the disease list shows getName.
			holder.txt_time.setText(item.getTymc());
			// A null or empty specification hides its view (GONE), so the row closes up. The else
			// branch must set VISIBLE again, because a recycled row may have been hidden.
			if (item.getGuiGe() == null||item.getGuiGe().equals("")) {
				holder.txt_gui_ge.setVisibility(View.GONE);
			} else {
				holder.txt_gui_ge.setVisibility(View.VISIBLE);
				holder.txt_gui_ge.setText(item.getGuiGe());
			}
			holder.txt_factory.setText(item.getCompany());
			// 没有有效图片地址时显示默认图片
			if (item.getImg()==null||!item.getImg().startsWith("http")) {
				ImageLoader.getInstance().displayImage("http://static.example/1DF004D16AA481E12D5F33E98412C91D.gif",holder.imge_view_, options);
			}else{
				ImageLoader.getInstance().displayImage(item.getImg(),holder.imge_view_, options);
			}
			// The listener is set again on every bind with this row's final item, so a recycled
			// row opens the item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,MyWebViewActivity.class);
                    intent.putExtra("title", item.getTymc());
                    intent.putExtra("url",item.getUrl());
                    mContext.startActivity(intent);
     
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	class viewHolder {
		ImageView imge_view_;
		TextView txt_time;
		TextView txt_gui_ge;
		TextView txt_factory;
	}

}
