/*
 * Shows XiangxiEntity2 names as tab-like rows with one row, choiceIndex, highlighted. The
 * constructor takes over the given ListView, which must be non-null. It clears the cache colour
 * hint, replaces the selector with the zcyy_transparent drawable and the divider with an empty
 * PaintDrawable, and installs the item click handler. A tap moves choiceIndex, tells the optional
 * listener which entity was tapped, then redraws so getView paints the new highlight.
 */
package com.obvevia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvevia.bean.XiangxiEntity2;
import com.obvevia.utils.MResource;

import java.util.List;

public class RenQunZidAdapter extends BaseAdapter {

	private List<XiangxiEntity2> mList;
	private Context mContext;
	private OnAdapterClickListener onAdapterClickListener;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on each getView call, so it only ever points at the title of the last bound row.
	 */
	private TextView title;
	/**
	 * Starts at 0, so the first row shows as selected before any tap.
	 */
	private int choiceIndex = 0;
	private ListView listView;

	public RenQunZidAdapter(Context mContext, final List<XiangxiEntity2> mList,
			final ListView listView) {
		this.mList = mList;
		this.mContext = mContext;
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
		this.listView = listView;
		listView.setCacheColorHint(0);// 去除点击item出现黑框
		if (this.mContext != null) {
			listView.setSelector(this.mContext.getResources().getDrawable(
					MResource.getIdByName(this.mContext, "drawable",
							"zcyy_transparent")));
		}
		listView.setDivider(new PaintDrawable());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				choiceIndex = position;

				if (onAdapterClickListener != null)
					onAdapterClickListener.onClick(mList.get(position));

				// The redraw comes after choiceIndex is updated, so the old row loses the
				// highlight and the new row gains it.
				notifyDataSetChanged();
			}
		});
	}

	public void setOnAdapterClickListener(
			OnAdapterClickListener onAdapterClickListener) {
		this.onAdapterClickListener = onAdapterClickListener;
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int index, View view, ViewGroup group) {
		if (view == null) {
			view = mInflater.inflate(MResource.getIdByName(mContext, "layout",
					"zcyy_adapter_tgridview"), group, false);
		}
		title = (TextView) view.findViewById(MResource.getIdByName(mContext,
				"id", "tGridAdapterTitle"));
		final XiangxiEntity2 article = mList.get(index);

		title.setText(article.getMingCheng());

		// Both branches set the background and the text colour, since a recycled view may still
		// carry the other state.
		if (choiceIndex == index) {
			view.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_home_biaoqianxuan"));
			title.setTextColor(Color.parseColor("#FFFFFF"));

		} else {

			view.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_home_biaoqian"));
			title.setTextColor(Color.parseColor("#646464"));
		}
		return view;
	}

	public interface OnAdapterClickListener {
		public void onClick(XiangxiEntity2 xiangxiEntity2);
	}

}
