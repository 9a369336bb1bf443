/*
 * Shows hot search keywords, using each Keyword's name as the row text. A tap on the text is
 * passed to Listener.hotKeyClick with the row position, and the caller maps that position back to
 * its own list. setData replaces the list reference and redraws all rows, and a null list shows
 * none.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.category.Keyword;

import java.util.List;

/**
 * 搜索页 热门搜索adapter
 */

public class HotKeyAdapter extends RecyclerView.Adapter< HotKeyAdapter.HotKeyViewHolder > {
	private Context         context;
	private List< Keyword > datas;
	private Listener        listener;

	public HotKeyAdapter(Context context, List< Keyword > datas, Listener listener) {
		this.context = context;
		this.datas = datas;
		this.listener = listener;
	}

	public void setData(List< Keyword > datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public HotKeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new HotKeyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_hot_key, parent, false));
	}

	@Override
	public void onBindViewHolder(HotKeyViewHolder holder, final int position) {
		Keyword keyword = datas.get(position);
		// Only the keyword's name is displayed; its other fields are not used here.
		holder.tvText.setText(keyword.name);
		// The click target is the text view, not the whole item view. The position is captured as
		// final when the row is bound.
		holder.tvText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener)
					listener.hotKeyClick(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no row is created before data arrives.
		return datas == null ? 0 : datas.size();
	}

	class HotKeyViewHolder extends RecyclerView.ViewHolder {
		TextView tvText;

		public HotKeyViewHolder(View itemView) {
			super(itemView);
			tvText = (TextView) itemView.findViewById(R.id.tv_text);
		}
	}

	public interface Listener {
		void hotKeyClick(int postion);
	}
}
