/*
 * Lists search results as rows with a name, an icon loaded through ImageLoader and a shortened
 * summary, all taken from each result's child entity. Tapping a row opens
 * SearchSymptomDetailActivity with the child's ID and name as extras. The list belongs to the
 * caller and is changed in place by addAll and clear.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvevia.bean.SearchChildEntity;
import com.obvevia.bean.SearchEntity;
import com.obvevia.ui.SearchSymptomDetailActivity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.StringUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchEntity> mList;
	private LayoutInflater mInflater;

	public SearchAdapter(Context context, List<SearchEntity> list) {
		mContext = context;
		mList = list;
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
	}

	public void addAll(List<SearchEntity> newlyList) {
		mList.addAll(newlyList);
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list, then appends b and redraws once through addAll. Passing the adapter's own
	 * list leaves it empty.
	 */
	public void clear(List<SearchEntity> b) {
		mList.clear();
		addAll(b);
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

	@Override
	public View getView(int index, View view, ViewGroup group) {
		if (view == null) {
			view = mInflater.inflate(MResource.getIdByName(mContext, "layout",
					"zcyy_adapter_search_item"), group, false);
		}
		TextView title = (TextView) view.findViewById(MResource.getIdByName(
				mContext, "id", "searchAdapterTitle"));
		ImageView icon = (ImageView) view.findViewById(MResource.getIdByName(
				mContext, "id", "searchAdapterIcon"));
		TextView intro = (TextView) view.findViewById(MResource.getIdByName(
				mContext, "id", "searchAdapterIntro"));

		final SearchEntity entity = mList.get(index);
		SearchChildEntity ig = entity.getEntity();
		title.setText(ig.getMingCheng());
		// The full summary is set first. filterStr then replaces it with a shortened form when it
		// is longer than 40 characters.
		intro.setText(ig.getGaiShu());
		filterStr(ig.getGaiShu(), intro);
		ImageLoader.getInstance().displayImage(ig.getTuPian(), icon);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						SearchSymptomDetailActivity.class);
				intent.putExtra("com.bingbuqi.ui.SearchSymptomDetailActivity.id",
						entity.getEntity().getID());
				intent.putExtra("com.bingbuqi.ui.SearchSymptomDetailActivity.title",
						entity.getEntity().getMingCheng());
				mContext.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * For more than 40 characters, the first 40 go through StringUtils.ToDBC, get "......"
	 * appended and are shown via Html.fromHtml, so a 50-character summary shows 40 characters plus
	 * the dots. Up to 40 characters are set as plain text. A null or empty summary leaves the text
	 * set before the call.
	 */
	private void filterStr(String g, TextView textView) {

		if (g != null && !g.equals("")) {
			if (g.length() > 40) {
				String temp = StringUtils.ToDBC(g.substring(0, 40));
				textView.setText(Html.fromHtml(temp + "......"));
			} else {
				textView.setText(g);
			}
		}

	}
}
