/*
 * Shows Department entries in a grid, one text cell per entry showing getZiKeShi(), and reports
 * taps through an optional OnAdapterClickListener. Cells are recycled through convertView, and
 * each getView call attaches a new click listener bound to the entry now at that position. A
 * reused cell therefore always reports its current entry.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.bean.Department;
import com.obvevia.utils.MResource;

import java.util.List;

/**
 * 科室adapter
 *
 */
public class ZtGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Department> mList;

	public void setOnAdapterClickListener(
			OnAdapterClickListener onAdapterClickListener) {
		this.onAdapterClickListener = onAdapterClickListener;
	}

	// 构造函数，用来向Adapter传递当前上下文和数据集合这两个重要参数
	public ZtGridAdapter(Context context, List<Department> mList) {
		super();
		this.mList = mList;
		this.mContext = context;
		// With a null context mInflater stays null, so a context is needed before any cell has to
		// be inflated.
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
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
			// view还原成布局文件所代表的xml对象
			convertView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_adapter_tgridview_tow"), null);
		}
		TextView txtview_word = (TextView) convertView
				.findViewById(MResource.getIdByName(mContext, "id", "tGridAdapterTitle_tow"));
		// 准备要显示的数据
		final Department entity = mList.get(position);
		// 设置组件的显示内容
		txtview_word.setText(entity.getZiKeShi());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until setOnAdapterClickListener has been called with a
				// listener.
				if (onAdapterClickListener != null) {
					onAdapterClickListener.onClick(entity);
				}

			}
		});

		return convertView;
	}

	/**
	 * Null until setOnAdapterClickListener is called; read at tap time, so setting it later still
	 * affects cells already shown.
	 */
	private OnAdapterClickListener onAdapterClickListener;

	public interface OnAdapterClickListener {
		public void onClick(Department entity);
	}
}
