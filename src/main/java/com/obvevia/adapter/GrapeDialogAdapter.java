/*
 * Shows a list of strings as single-text rows for a dialog list.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.utils.MResource;

import java.util.List;

public class GrapeDialogAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<String> mString;
	private LayoutInflater mInflate;

	public GrapeDialogAdapter(List<String> mString, Context mContext) {
		super();
		this.mString = mString;
		this.mContext = mContext;
		if(null!=mContext){
			mInflate=LayoutInflater.from(mContext);
		}
	}

	@Override
	public int getCount() {
		return mString.size();
	}

	@Override
	public Object getItem(int item) {
		return mString.get(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	     // A layout is only inflated when no recycled row is given. No holder is kept, so the text
	     // view is looked up on every bind, and the string at the position replaces any text left
	     // from the row's last use.
	     if (convertView == null) {
			
	    	 convertView=mInflate.inflate(MResource.getIdByName(mContext,"layout", "zcyy_grape_dialog_list_item"), null);
	     }
		TextView textView=(TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","grape_dialog_item"));
		textView.setText(mString.get(position));
		return convertView;
	}

}
