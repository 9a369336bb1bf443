/*
 * Shows a list of categories, each a text label with a marker view on the selected one, and
 * reports taps by position to a LeftCategoryListener. Selection state is kept in each Category's
 * isSelected flag rather than in the adapter. The caller therefore updates those flags and calls
 * setDatas or a notify method to redraw.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.category.Category;

import java.util.List;

public class CategoryLeftAdapter extends RecyclerView.Adapter<CategoryLeftAdapter.CategoryFirstItemViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount returns zero.
     */
    private List<Category> datas;
    private LeftCategoryListener listener;

    public CategoryLeftAdapter(Context context, List<Category> datas, LeftCategoryListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    public void setDatas(List<Category> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public CategoryFirstItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_left, parent, false);
        return new CategoryFirstItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryFirstItemViewHolder holder, final int position) {
        final Category data = datas.get(position);
        holder.tvText.setText(data.cname);


        // The marker's visibility is set in both cases so that a recycled holder never keeps the
        // marker of another category.
        if (data.isSelected) {
            holder.viewFlag.setVisibility(View.VISIBLE);
        } else {
            holder.viewFlag.setVisibility(View.GONE);
        }

        // The whole row is the tap target, not only the text; the listener receives the bound
        // position and must map it to its own list.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.firstCategoryClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches the row container, its label and the selection marker view.
     */
    class CategoryFirstItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        TextView tvText;
        View viewFlag;

        public CategoryFirstItemViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
            viewFlag= itemView.findViewById(R.id.view_flag);
        }
    }

    public interface LeftCategoryListener{
        void firstCategoryClick(int position);
    }
}
