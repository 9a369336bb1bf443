/*
 * Lists keyword strings in a RecyclerView with one text row each, and reports which row was tapped
 * to a CompleteKeyAdapterListener by index. setDatas replaces the list and redraws.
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
 * 历史关键字的适配器
 */

public class AutoCompleteAdapter extends RecyclerView.Adapter<AutoCompleteAdapter.AutoCompleteViewHolder> {

    private Context context;
    /**
     * Null is allowed and counts as an empty list.
     */
    private List<String> datas;
    private CompleteKeyAdapterListener listener;

    public AutoCompleteAdapter(Context context, List<String> datas, CompleteKeyAdapterListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public AutoCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AutoCompleteViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_history_key, parent, false));
    }

    @Override
    public void onBindViewHolder(AutoCompleteViewHolder holder, final int position) {
        // Each row shows the string as it is. Only the text view reacts to taps, not the whole
        // row.
        String tmp = datas.get(position);
        holder.tvText.setText(tmp);
        holder.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the index, not the string, so the listener reads the keyword from the
                    // list it supplied; the first row gives 0.
                    listener.completeKeyClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the single text view, found once per holder.
     */
    class AutoCompleteViewHolder extends RecyclerView.ViewHolder {

        TextView tvText;

        public AutoCompleteViewHolder(View v) {
            super(v);
            tvText = (TextView) v.findViewById(R.id.tv_text);
        }
    }

    public interface CompleteKeyAdapterListener {
        void completeKeyClick(int index);
    }
}
