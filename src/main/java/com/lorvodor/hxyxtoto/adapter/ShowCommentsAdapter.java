/*
 * Renders product reviews in a RecyclerView: a masked reviewer name, an avatar, a star row picked
 * by rating, the comment text and date, an optional store reply with its own date, and a row of
 * tappable thumbnails. Each bind first clears the star and image containers, because holders are
 * recycled and would otherwise keep views from an earlier review. Thumbnail size comes from the
 * screen width the caller passes in. Tapping a thumbnail starts LoadImageActivity with that
 * picture's url. setData replaces the list and redraws all rows.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductReviewList;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.ui.activity.customer.LoadImageActivity;
import com.lorvodor.hxyxtoto.utils.DateUtils;

import java.util.List;

public class ShowCommentsAdapter extends RecyclerView.Adapter<ShowCommentsAdapter.ShowCommentsViewHolder> {
    private Context context;
    private List<ProductReviewList> data;
    /**
     * Supplied by the caller and used as pixels; each thumbnail side is a seventh of it.
     */
    private int screenWidth;

    public ShowCommentsAdapter(Context context, List<ProductReviewList> data, int screenWidth) {
        this.context = context;
        this.data = data;
        this.screenWidth = screenWidth;
    }

    /**
     * Replaces the list and redraws all rows; null leaves the list showing no rows.
     */
    public void setData(List<ProductReviewList> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ShowCommentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate with a non-null root attaches the layout to that root and returns the root. So
        // the holder's item view is this fresh LinearLayout wrapping the review layout, and the
        // holder's lookups search inside it.
        LinearLayout linearLayout = new LinearLayout(context);
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_show_comments, linearLayout);
        return new ShowCommentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowCommentsViewHolder holder, int position) {
        ProductReviewList item = data.get(position);
        // Cleared first because each case adds one more star row. A rating outside 0 to 5 matches
        // no case and leaves the row empty.
        holder.commentsStar.removeAllViews();

        // The alias is shown followed by three asterisks, e.g. "Li" becomes "Li***".
        holder.userName.setText(item.alias + "***");
        ImageLoad.loadImg(context, 1000, holder.userImg, item.headline);

        // Each case inflates the ready-made star layout for that rating into a throwaway wrapper
        // and adds the wrapper to the row.
        switch (item.rating) {
            case 5: {
                LinearLayout ll = new LinearLayout(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_part_star_5, ll);
                holder.commentsStar.addView(view);
                break;
            }
            case 4: {
                LinearLayout ll = new LinearLayout(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_part_star_4, ll);
                holder.commentsStar.addView(view);
                break;
            }
            case 3: {
                LinearLayout ll = new LinearLayout(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_part_star_3, ll);
                holder.commentsStar.addView(view);
                break;
            }
            case 2: {
                LinearLayout ll = new LinearLayout(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_part_star_2, ll);
                holder.commentsStar.addView(view);
                break;
            }
            case 1: {
                LinearLayout ll = new LinearLayout(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_part_star_1, ll);
                holder.commentsStar.addView(view);
                break;
            }
            case 0: {
                LinearLayout ll = new LinearLayout(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_part_star_0, ll);
                holder.commentsStar.addView(view);
                break;
            }


        }

        holder.commentsContent.setText(item.comment);

        // The date text is written only when a date is present.
        if (item.date != null) {
            holder.reviewTime.setText(DateUtils.getReviewDate(item.date));
        }

        // The reply block shows only for a non-empty reply. Inside it, the reply time shows only
        // for a non-empty reply date and is hidden otherwise, so a recycled holder never shows a
        // time left over from an earlier reply.
        if (item.serviceComment != null && !item.serviceComment.equals("")) {
            holder.rlCompanyService.setVisibility(View.VISIBLE);
            holder.tvCompanyServiceContent.setText(item.serviceComment);
            if (item.serviceDate != null && !item.serviceDate.equals("")) {
                holder.tvServerTime.setText(DateUtils.getReviewDate2(item.serviceDate));
                holder.tvServerTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvServerTime.setVisibility(View.GONE);
            }
        } else {
            holder.rlCompanyService.setVisibility(View.GONE);
        }

        // Thumbnails are rebuilt from scratch on each bind. A null list just clears them, and an
        // empty list clears them and adds none.
        if (item.mediaUrlList != null) {
            holder.commentsImages.removeAllViews();
            for (final String imageUrl : item.mediaUrlList) {
                LinearLayout ll = new LinearLayout(context);
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_review_pic, ll);
                ImageView imageView = ((ImageView) view.findViewById(R.id.iv_icon));
                ImageButton deleteButton = (ImageButton) view.findViewById(R.id.ib_image_delete);
                // The picture layout carries a delete button, which is hidden here so the
                // thumbnails are view-only.
                deleteButton.setVisibility(View.GONE);
                // Square thumbnails use integer division: a 1080 px width gives 1080/7 = 154 px.
                imageView.getLayoutParams().width = screenWidth / 7;
                imageView.getLayoutParams().height = screenWidth / 7;
                ImageLoad.loadImg(context, 1000, imageView, imageUrl);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, LoadImageActivity.class);
                        // The url is trimmed only for the full-size view; the thumbnail above
                        // loads the untrimmed url.
                        intent.putExtra("url", imageUrl.trim());
                        context.startActivity(intent);
                    }
                });
                holder.commentsImages.addView(view);
            }
        } else {
            holder.commentsImages.removeAllViews();
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ShowCommentsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout commentsStar;
        TextView commentsContent;
        LinearLayout commentsImages;
        RelativeLayout rlCompanyService;
        TextView userName;
        ImageView userImg;
        TextView reviewTime;
        TextView tvCompanyServiceContent;
        TextView tvServerTime;

        public ShowCommentsViewHolder(View view) {
            super(view);
            commentsStar = (LinearLayout) view.findViewById(R.id.ll_comments_star);
            commentsContent = (TextView) view.findViewById(R.id.tv_comments_content);
            commentsImages = (LinearLayout) view.findViewById(R.id.ll_comments_images);
            rlCompanyService = (RelativeLayout) view.findViewById(R.id.rl_company_service);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            userImg = (ImageView) view.findViewById(R.id.iv_user_img);
            reviewTime = (TextView) view.findViewById(R.id.tv_review_time);
            tvCompanyServiceContent = (TextView) view.findViewById(R.id.tv_company_service_content);
            tvServerTime = (TextView) view.findViewById(R.id.tv_server_time);
        }
    }
}
