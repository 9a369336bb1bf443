/*
 * Lists categories as plain text labels and reports taps by position to a Listener. Until
 * setSelectPosition is first called, every label is grey. After that, the label at the chosen
 * position is highlighted and all others are grey, and the adapter stays in that mode unless the
 * public type field is set back to UN_SELECT.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.category.Category;

import java.util.List;

public class CategoryKeyAdapter extends RecyclerView.Adapter<CategoryKeyAdapter.CategoryKeyViewHolder> {

    public static final int UN_SELECT = 0;
    public static final int SELECTED = 1;

    private Context context;
    private List<Category> datas;
    private Listener listener;
    /**
     * Selection mode. UN_SELECT ignores selectPosition entirely, so its default of 0 highlights
     * nothing until SELECTED is set.
     */
    public int type = UN_SELECT;
    private int selectPosition;

    public CategoryKeyAdapter(Context context, List<Category> datas, Listener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    public void setData(List<Category> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Switches to SELECTED and redraws all rows, so the previously highlighted label is reset to
     * grey in the same pass.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        type = SELECTED;
        notifyDataSetChanged();
    }

    @Override
    public CategoryKeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_key, parent, false);
        return new CategoryKeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryKeyViewHolder holder, final int position) {
        final Category item = datas.get(position);
        holder.tvText.setText(item.name);
        // The text colour is set on every bind, in each branch, because holders are recycled and
        // would otherwise keep the highlight of an earlier row.
        if (type == SELECTED) {
            if (position == selectPosition) {
                holder.tvText.setTextColor(Color.parseColor("#DF1914"));
            } else {
                holder.tvText.setTextColor(Color.parseColor("#7F7F7F"));
            }
        } else {
            holder.tvText.setTextColor(Color.parseColor("#7F7F7F"));
        }


        // The click only reports the position; moving the highlight by calling setSelectPosition
        // is left to the listener.
        holder.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.categoryKeyClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return datas == null ? 0 : datas.size();
    }

    class CategoryKeyViewHolder extends RecyclerView.ViewHolder {

        TextView tvText;

        public CategoryKeyViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
        }

    }

    public interface Listener {
        void categoryKeyClick(int position);
    }

}
