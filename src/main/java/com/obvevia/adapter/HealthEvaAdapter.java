/*
 * Lists HealthData articles, each with a title, an intro cut to 30 characters and an image.
 * Tapping a row opens MyWebViewActivity with the article's title and url. getView first looks up a
 * view for the position in a WeakHashMap and inflates a new row with its own holder when none is
 * found. A single holder field is shared across calls.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvevia.bean.HealthData;
import com.obvevia.ui.MyWebViewActivity;
import com.obvevia.utils.MResource;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class HealthEvaAdapter extends BaseAdapter {
	/**
	 * Views are keyed by their boxed position. WeakHashMap may drop an entry once its key is no
	 * longer referenced anywhere else.
	 */
	private WeakHashMap<Integer, View> map = new WeakHashMap<Integer, View>();
	/**
	 * Overwritten on every getView, so it refers only to the row being bound during the current
	 * call.
	 */
	private ViewHolder mHolder;
	private List<HealthData> mList = new ArrayList<HealthData>();
	private Context mContext;

	public HealthEvaAdapter(Context c, List<HealthData> list) {
		mContext = c;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HealthData at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = map.get(position);
		if (view == null) {
			mHolder = new ViewHolder();
			view = View.inflate(mContext,
					MResource.getIdByName(mContext, "layout", "zcyy_health_itme"),
					null);
			mHolder.name = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "healthname"));
			mHolder.title = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "healthcontent"));
			mHolder.img = (ImageView) view.findViewById(MResource.getIdByName(mContext, "id", "healthimg"));
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		final HealthData entity = mList.get(position);
		mHolder.name.setText(entity.getTitle());
		// The intro is set once as it is, then replaced when it is non-empty. For example, a
		// 45-character intro becomes its first 30 characters plus "...", 33 characters in all,
		// while a 20-character intro stays whole.
		mHolder.title.setText(entity.getIntro());
		if(entity.getIntro()!=null&&!entity.getIntro().equals("")){
			if(entity.getIntro().length()>30){
				mHolder.title.setText(entity.getIntro().substring(0,30)+"...");
			}else{
				mHolder.title.setText(entity.getIntro());
			}
		}
		// The image loads asynchronously into this row's ImageView.
		ImageLoader.getInstance().displayImage(entity.getImg(), mHolder.img);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyWebViewActivity.class);
				intent.putExtra("title", entity.getTitle());
				intent.putExtra("url", entity.getUrl());
				mContext.startActivity(intent);
			}
		});
		
		return view;
	}

	static class ViewHolder {
		TextView name;
		TextView title;
		ImageView img;
	}
}
