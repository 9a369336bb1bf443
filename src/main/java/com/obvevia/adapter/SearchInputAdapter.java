/*
 * Shows search results as rows with a title, a shortened intro and an image loaded through
 * Universal Image Loader, and opens SymptomDetailActivity for the tapped result. Each SearchEntity
 * wraps a SearchChildEntity that supplies all the row data. addAll appends to the list given to
 * the constructor and refreshes the view. clear replaces that list's contents by emptying it and
 * then calling addAll.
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
import com.obvevia.ui.SymptomDetailActivity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.StringUtils;

import java.util.List;

public class SearchInputAdapter extends BaseAdapter {

	private List<SearchEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public SearchInputAdapter(Context context,List<SearchEntity> list){
		mList = list;
		mContext = context;
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
	}
	
	public void addAll(List<SearchEntity> list){
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void clear(List<SearchEntity> list){
		mList.clear();
		addAll(list);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(MResource.getIdByName(mContext,"layout","zcyy_adapter_search_item"), parent,false);
		}
		
		TextView title = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","searchAdapterTitle"));
		ImageView img = (ImageView) convertView.findViewById(MResource.getIdByName(mContext,"id","searchAdapterIcon"));
		TextView intro = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","searchAdapterIntro"));
		final SearchChildEntity entity = mList.get(position).getEntity();
		title.setText(entity.getMingCheng());
		// Blanked first because filterStr sets nothing for a null or empty summary, so a recycled
		// row would otherwise keep the previous result's intro.
		intro.setText("");
		filterStr(entity.getGaiShu(),intro);
		ImageLoader.getInstance().displayImage(entity.getTuPian(), img);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SymptomDetailActivity.class);
				// The id and title travel under these literal key strings, so the receiving screen
				// must read them with exactly the same keys.
				intent.putExtra("com.bingbuqi.ui.SymptomDetailActivity.id", entity.getID());
				intent.putExtra("com.bingbuqi.ui.SymptomDetailActivity.title", entity.getMingCheng());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Summaries over 30 characters are cut to their first 30, passed through StringUtils.ToDBC and
	 * shown as HTML with "......" appended; for example, a 45-character summary shows characters 0
	 * to 29 plus the dots. Shorter summaries are set as plain text without either conversion.
	 */
	private void filterStr(String benString,TextView intro){
		if(benString!=null&&!benString.equals("")){
			if(benString.length()>30){
				benString = StringUtils.ToDBC(benString.substring(0, 30));
				intro.setText(Html.fromHtml(benString+"......"));
			}else{
				intro.setText(benString);
			}
		}
	}
	
}
