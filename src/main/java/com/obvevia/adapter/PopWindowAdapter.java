/*
 * Renders a string array as popup list rows and marks one row, the index passed at construction,
 * with a visible image and its own text colour. Every other row hides the image and uses a second
 * colour.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevia.utils.MResource;

public class PopWindowAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mStr;
	private LayoutInflater mInflater;
	/**
	 * Index of the marked row. A negative or out-of-range value marks no row, and the value stays
	 * fixed for the adapter's life.
	 */
	private int preposition;

	public PopWindowAdapter(Context context, int position, String[] str) {
		mContext = context;
		this.mStr = str;
		preposition = position;
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return mStr.length;
	}

	@Override
	public Object getItem(int position) {
		return mStr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup vg) {

		// A new row is inflated on every call, and the passed-in view is not reused.
		View v = mInflater.inflate(MResource.getIdByName(mContext, "layout",
				"zcyy_popwindow_item"), null);
		try {
			TextView textView = (TextView) v.findViewById(MResource
					.getIdByName(mContext, "id", "tv_list_item"));
			textView.setText(mStr[i]);
			ImageView imageView = (ImageView) v.findViewById(MResource
					.getIdByName(mContext, "id", "tv_list_image"));
			if (i == preposition) {
				imageView.setVisibility(View.VISIBLE);
				textView.setTextColor(Color.parseColor("#1BBC9B"));
			} else {
				imageView.setVisibility(View.INVISIBLE);
				textView.setTextColor(Color.parseColor("#787878"));

			}

		} catch (Exception e) {
		}

		return v;
	}

}
