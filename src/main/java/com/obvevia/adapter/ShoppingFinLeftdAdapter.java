/*
 * Left-hand category list in which each row shows the name from a SearchCategoryEntity's
 * getC2Name, and the row chosen by setSelectItem is highlighted. When a row is first inflated, the
 * layout's own text colors and background are saved in its holder, so recycled rows can be put
 * back to those defaults. getCount and getView read mList directly, so the list must not be null.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvevia.bean.SearchCategoryEntity;
import com.obvevia.utils.MResource;

import java.util.List;

public class ShoppingFinLeftdAdapter extends BaseAdapter {
	private Context mContext;
	private List <SearchCategoryEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * Index of the highlighted row, which is the first row by default. setSelectItem changes it
	 * without refreshing, so the caller must call notifyDataSetChanged for the change to appear.
	 */
	private int SelectItem=0;

	public ShoppingFinLeftdAdapter(Context c, List<SearchCategoryEntity> mList,ListView mListView1) {
		this.mContext = c;
		this.mList = mList;
		if (mContext != null) {
		mInflater = LayoutInflater.from(mContext);}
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

	public void setSelectItem(int selectItem) {
		this.SelectItem = selectItem;
	}

	class ViewHolder {
		TextView textview1;
		ColorStateList defaultTextColors;
		Drawable defaultBackground;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is dropped when a row is reused; only freshly inflated rows keep it.
		ViewHolder holder = new ViewHolder();
		
		SearchCategoryEntity bean=mList.get(position);
		if(convertView!=null){
			holder=(ViewHolder) convertView.getTag();
		}else{
			convertView=mInflater.inflate(MResource.getIdByName(mContext, "layout","zcyy_forum_ltitem_activity" ), parent,false);
			holder.textview1=(TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "textview1"));
			// These are captured once per inflated row, before any selection styling is applied,
			// so they are the layout's own values rather than a highlight left over from an
			// earlier row.
			holder.defaultTextColors = holder.textview1.getTextColors();
			holder.defaultBackground = holder.textview1.getBackground();
			convertView.setTag(holder);
		}
		
		String text =bean.getC2Name();
		// 两个字的名称两侧补全角空格
		if(text.length()==2){
			holder.textview1.setText("　"+text+"　");
		}else{
			holder.textview1.setText(text);
		}
		
		// The selected row gets a white background and the others get grey text; each branch
		// restores the layout's default for what the other sets, since rows are recycled.
		if (position == SelectItem){
			holder.textview1.setBackgroundColor(Color.rgb(255, 255, 255));
			holder.textview1.setTextColor(holder.defaultTextColors);
		}
		else{
			holder.textview1.setBackgroundDrawable(holder.defaultBackground);
			holder.textview1.setTextColor(Color.rgb(105, 105, 105));
		}
		return convertView;
	}

	

}
