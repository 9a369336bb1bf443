/*
 * Turns a list of ActionEntity items into image tiles and sends a tap on a tile to a screen chosen
 * by the entity's type. Each tile is built by the one-argument getView. That method inflates a
 * fresh layout, loads the entity's image through the shared ImageLoader, and attaches a click
 * listener that captures the entity. A tap does nothing unless NetWorkUtils.isNetWork reports a
 * connection.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvevia.bean.ActionEntity;
import com.obvevia.ui.MyWebViewActivity;
import com.obvevia.ui.QuerySymptomV2Activity;
import com.obvevia.ui.SelfDrugDirActivity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.NetWorkUtils;

import java.util.List;

public class ActionAdapter extends BaseAdapter {

	private Context mContext;
	private List<ActionEntity> list;
	private android.view.LayoutInflater mIinflater;

	public ActionAdapter(Context mContext, List<ActionEntity> list) {
		this.mContext = mContext;
		this.list = list;

		// The inflater is only created when a context is given, and getView(int) relies on it for
		// every tile.
		if (mContext != null) {
			mIinflater = LayoutInflater.from(mContext);
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new tile on every call, with no recycling. The image is made to fill its parent by
	 * replacing its layout params with MATCH_PARENT in both directions.
	 */
	public View getView(int position) {
		
		
		View view = null;
			view = mIinflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_action_item"), null);
		ImageView img = (ImageView) view.findViewById(MResource.getIdByName(mContext, "id", "action_item_img"));
		img.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		final ActionEntity entity = list.get(position);
		ImageLoader.getInstance().displayImage(entity.getImg(), img);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (NetWorkUtils.isNetWork(mContext)) {
					jumpPager(entity);
				}
			}

			private void jumpPager(ActionEntity entity) {

				String type = entity.getType();
				// A null type opens nothing. The types "zice" and "jibing" open fixed screens with
				// no extras. Any other type opens the web view and passes the entity's title and
				// url as extras.
				if (type != null) {

					if (type.equals("zice")) {
						Intent intent = new Intent(mContext,
								SelfDrugDirActivity.class);
						mContext.startActivity(intent);
					} else if (type.equals("jibing")) {
						mContext.startActivity(new Intent(mContext,
								QuerySymptomV2Activity.class));
					} else {
						Intent intent = new Intent(mContext,
								MyWebViewActivity.class);
						intent.putExtra("title", entity.getTitle());
						intent.putExtra("url", entity.getUrl());
						mContext.startActivity(intent);
					}
				}

			}
		});
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;

	}

}
