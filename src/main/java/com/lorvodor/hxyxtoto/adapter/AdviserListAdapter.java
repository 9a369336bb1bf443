/*
 * Shows advisers in a RecyclerView. Each row has a name, a post, a major and a header image. A tap
 * on a row's main content area is reported to an AdviserListListener with that row's index.
 * setData swaps the list and redraws all rows.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.service.Adviser;
import com.lorvodor.hxyxtoto.net.ImageLoad;

import java.util.List;

/**
 * 专属营养顾问列表的适配器
 */

public class AdviserListAdapter extends RecyclerView.Adapter<AdviserListAdapter.AdviserListViewHolder> {

    private Context context;
    /**
     * Null is allowed, and the list then counts as empty.
     */
    private List<Adviser> data;
    private AdviserListListener listener;

    public AdviserListAdapter(Context context, List<Adviser> data, AdviserListListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setData(List<Adviser> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AdviserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdviserListViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_service_adviser_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AdviserListViewHolder holder, final int position) {
        Adviser adviser = data.get(position);
        // Text fields are set straight from the adviser; a TextView shows null text as empty.
        holder.tvAdviserName.setText(adviser.doctorname);
        holder.tvAdviserPost.setText(adviser.post);
        holder.tvAdviserMajor.setText(adviser.major);
        // The header image comes from adviser.img, and R.mipmap.ic_image_default_header is passed
        // to ImageLoad as the last argument.
        ImageLoad.loadImg(context, 1002, holder.ivAdviserHeader, adviser.img, R.mipmap.ic_image_default_header);
        // Only the main content layout takes taps, not the whole item view. The handler passes the
        // position bound at this time, so the first row reports 0.
        holder.rlMainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Finds the five views once, when the holder is created.
     */
    class AdviserListViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMainContent;
        ImageView ivAdviserHeader;
        TextView tvAdviserName;
        TextView tvAdviserPost;
        TextView tvAdviserMajor;

        public AdviserListViewHolder(View itemView) {
            super(itemView);
            tvAdviserName = (TextView) itemView.findViewById(R.id.tv_adviser_name);
            tvAdviserPost = (TextView) itemView.findViewById(R.id.tv_adviser_post);
            tvAdviserMajor = (TextView) itemView.findViewById(R.id.tv_adviser_major);
            ivAdviserHeader = (ImageView) itemView.findViewById(R.id.iv_adviser_header);
            rlMainContent = (RelativeLayout) itemView.findViewById(R.id.rl_main_content);
        }
    }

    /**
     * onItemClick receives an index into the adapter's current list.
     */
    public interface AdviserListListener {
        void onItemClick(int index);
    }
}
