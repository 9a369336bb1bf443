/*
 * Shows a list of departments by name in the given ListView and tracks one chosen row, which is
 * drawn with the selected background and white text. The constructor styles the list view and
 * installs its item click handler. That handler records the clicked position, reports the
 * Department to the listener registered through setOnAdapterClickListener, and calls
 * notifyDataSetChanged so that getView redraws the highlight.
 */
package com.obvevia.adapter;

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

import com.obvevia.bean.Department;
import com.obvevia.utils.MResource;

import java.util.List;

public class TGridAdapter extends BaseAdapter {

	private List<Department> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private TextView title;
	private ListView listView;
	/**
	 * Index of the highlighted row. Because it starts at 0, the first department is shown as
	 * selected before any click.
	 */
	private int choiceIndex=0;
	private OnAdapterClickListener onAdapterClickListener;

	public TGridAdapter(Context context,final List<Department> mList,ListView listView) {
		this.mList = mList;
		this.mContext = context;
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
		this.listView=listView;
		// A cache color hint of 0 is fully transparent. The constructor needs a non-null listView,
		// since it is styled here without a check.
		listView.setCacheColorHint(0);
		if(mContext!=null&&mContext.getResources()!=null){
			listView.setSelector(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "zcyy_transparent")));
		}
		listView.setDivider(new PaintDrawable());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				choiceIndex=position;
				if(onAdapterClickListener!=null){
					// The listener is optional, and the highlight still moves when none is set.
					onAdapterClickListener.onClick(mList.get(position));
				}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_adapter_tgridview"), parent, false);
		}
		// The title view is looked up on every call, for reused and new views alike, and kept in a
		// field that each row overwrites.
		title = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tGridAdapterTitle"));
		Department subOffice = mList.get(position);
		title.setText(subOffice.getKeShi());
		if (position == choiceIndex) {
			convertView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_home_biaoqianxuan"));
			title.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_home_biaoqian"));
			title.setTextColor(Color.parseColor("#646464"));
		}
		return convertView;
	}



	public interface OnAdapterClickListener {
		void onClick(Department subOffice);
	}

}
