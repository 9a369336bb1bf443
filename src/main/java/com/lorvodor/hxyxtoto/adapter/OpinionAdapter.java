/*
 * Shows a customer's submitted opinions in a RecyclerView, each row with a category label, time,
 * comment text, a strip of image thumbnails and either the reply or a delete action. Every bind
 * first sorts the shared list in place by time string, newest first, so positions index that
 * sorted order, and the position given to onClickItem.deleteOpinion comes from it too. Tapping a
 * thumbnail starts LoadImageActivity with the image address, and screenWidth, passed in by the
 * caller, sizes the thumbnails.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.customer.OpinionList;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.ui.activity.customer.LoadImageActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OpinionAdapter extends RecyclerView.Adapter<OpinionAdapter.OpinionViewHolder> {

    private Context context;
    private List<OpinionList> data;
    /**
     * Width in pixels; thumbnails are made one seventh of it on each side.
     */
    private int screenWidth;
    private onClickItem listener;

    public OpinionAdapter(Context context, List<OpinionList> data, int screenWidth, onClickItem onClickItem) {
        this.context = context;
        this.data = data;
        this.screenWidth = screenWidth;
        this.listener = onClickItem;
    }

    /**
     * Replaces the list reference and redraws all rows; null shows an empty list.
     */
    public void setData(List<OpinionList> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public OpinionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OpinionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_opinion_item,parent,false));
    }

    @Override
    public void onBindViewHolder(OpinionViewHolder holder, final int position) {

        // Sorts in place with String.compareTo, with o2 before o1 for descending order, so the
        // order is lexical: times sort correctly only when they share one fixed-width format,
        // since a shorter string such as "9" sorts after "10".
        Collections.sort(data, new Comparator<OpinionList>() {
            @Override
            public int compare(OpinionList o1, OpinionList o2) {
                return o2.time.compareTo(o1.time);
            }
        });

        final OpinionList opinionList = data.get(position);

        // Type codes "1" to "5" map to fixed category labels; any other code gets the catch-all
        // label. type must be non-null because equals is called on it.
        if (opinionList.type.equals("1")) {
            holder.tvType.setText("服务类");
        } else if (opinionList.type.equals("2")) {
            holder.tvType.setText("商品类");
        } else if (opinionList.type.equals("3")) {
            holder.tvType.setText("快递物流类");
        }else if (opinionList.type.equals("4")) {
            holder.tvType.setText("政策类");
        }else if (opinionList.type.equals("5")) {
            holder.tvType.setText("会员类");
        }else {
            holder.tvType.setText("其他类");
        }


        holder.opinionTime.setText(opinionList.time);

        holder.opinionContent.setText(String.format(context.getString(R.string.opinion_content),opinionList.comment));

        // imgsrc holds comma-separated entries; split drops trailing empty pieces and the isEmpty
        // check skips the rest, so "a,,b" yields two thumbnails. The first character of each entry
        // is cut off and the remainder trimmed before use.
        String[] imgSrcs = opinionList.imgsrc.split(",");
        // Clears thumbnails left from the opinion this recycled holder showed before; without it
        // images would pile up across binds.
        holder.layoutImages.removeAllViews();
        for (final String imgSrc : imgSrcs) {
            if (!TextUtils.isEmpty(imgSrc)) {
                // Passing a new LinearLayout as root with the default attach flag wraps the
                // inflated layout in that LinearLayout and returns the wrapper, which is then
                // searched and added to the strip.
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.adapter_order_review_pic, new LinearLayout(context));
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                ImageButton imageButton = (ImageButton) view.findViewById(R.id.ib_image_delete);
                // The thumbnail layout carries a delete button that this read-only list hides.
                imageButton.setVisibility(View.GONE);
                // Square thumbnails of screenWidth / 7 with integer division: a 1080 px screen
                // gives 154 px per side.
                ivIcon.getLayoutParams().width = screenWidth / 7;
                ivIcon.getLayoutParams().height = screenWidth / 7;

                // Loads the same trimmed substring that the click handler below uses to build the
                // full-size address.
                ImageLoad.loadImg(context, 1003, ivIcon, imgSrc.substring(1).trim());

                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 到大图页查看图片
                        Intent intent = new Intent(context, LoadImageActivity.class);
                        // The large-image page receives the address under the "url" extra, built
                        // by prefixing a fixed path to the trimmed entry.
                        intent.putExtra("url",
                                "http://images.shop.example/cms" + imgSrc.substring(1).trim());
                        context.startActivity(intent);
                    }
                });

                holder.layoutImages.addView(view);
            }
        }

        // A non-null reply means the opinion was answered, so the reply and the finished marker
        // show and delete is hidden; otherwise only delete shows. Both branches set all three
        // views so a recycled row drops the other state.
        if (opinionList.reply != null) {
            holder.tvOver.setVisibility(View.VISIBLE);
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvReply.setText(String.format(context.getString(R.string.opinion_reply),opinionList.reply));
        } else {
            holder.tvOver.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvReply.setVisibility(View.GONE);
        }

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the bind-time position in the sorted list; a null listener ignores the
                // tap.
                if (listener != null) {
                    listener.deleteOpinion(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class OpinionViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView opinionTime;
        TextView opinionContent;
        LinearLayout layoutImages;
        TextView tvOver;
        TextView tvDelete;
        TextView tvReply;

        public OpinionViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            opinionTime = (TextView) itemView.findViewById(R.id.tv_opinion_time);
            opinionContent = (TextView) itemView.findViewById(R.id.tv_opinion_content);
            layoutImages = (LinearLayout) itemView.findViewById(R.id.ll_layout_images);
            tvOver = (TextView) itemView.findViewById(R.id.tv_over);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);

        }
    }

    /**
     * Implemented by the host to delete the opinion at the given position of the sorted list.
     */
    public interface onClickItem{
        void deleteOpinion(int position);
    }
}
