/*
 * Shows saved search keywords as plain strings, one text view per row. Tapping the text calls
 * historyKeyClick with the row's position, so the caller can look the keyword up in its own list.
 * setDatas replaces the list reference and redraws every row, and a null list shows nothing.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;

import java.util.List;

/**
 * 搜索页 历史搜索关键词
 */

public class HistoryKeyAdapter extends RecyclerView.Adapter< HistoryKeyAdapter.HotKeyViewHolder > {
	private Context                     context;
	private List< String >              datas;
	private HistoryKeyAdapterListener   listener;

	public HistoryKeyAdapter(Context context, List< String > datas, HistoryKeyAdapterListener listener) {
		this.context = context;
		this.datas = datas;
		this.listener = listener;
	}

	public void setDatas(List<String> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public HotKeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new HotKeyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_history_key, parent, false));
	}

	@Override
	public void onBindViewHolder(HotKeyViewHolder holder, final int position) {
		String data = datas.get(position);
		// The string is shown exactly as stored, with no trimming or prefix.
		holder.tvText.setText(data);

		// Only the text view has a click listener, so taps elsewhere in the row are not reported.
		holder.tvText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.historyKeyClick(position);
			}
		});

	}

	@Override
	public int getItemCount() {
		// Returning zero for a null list means onBindViewHolder is never called with no data.
		return datas == null ? 0 : datas.size();
	}

	class HotKeyViewHolder extends RecyclerView.ViewHolder {
		TextView tvText;

		public HotKeyViewHolder(View itemView) {
			super(itemView);
			tvText = (TextView) itemView.findViewById(R.id.tv_text);
		}
	}

	public interface HistoryKeyAdapterListener{
		void historyKeyClick(int position);
	}
}
