/*
 * Shows articles in a RecyclerView, each row with a title and a center-cropped image, and passes
 * the index of a tapped row to an ArticleListListener. setData replaces the list and redraws every
 * row.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.service.Article;
import com.lorvodor.hxyxtoto.net.ImageLoad;

import java.util.List;

/**
 * 文章列表的适配器
 */

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleListViewHolder> {

    private Context context;
    /**
     * Null is allowed, in which case getItemCount returns zero.
     */
    private List<Article> datas;
    private ArticleListListener listener;

    public ArticleListAdapter(Context context, List<Article> datas, ArticleListListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    public void setData(List<Article> articles) {
        this.datas = articles;
        notifyDataSetChanged();
    }

    @Override
    public ArticleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleListViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_service_article_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleListViewHolder holder, final int position) {
        Article article = datas.get(position);
        holder.tvTitle.setText(article.articlename);
        // The image address comes from getImg() rather than a field and is requested with
        // CENTER_CROP scaling.
        ImageLoad.loadImg(context, 1002, holder.ivImg, article.getImg(), ImageLoad.ScaleType.CENTER_CROP);
        // The whole row view is the tap target. The handler carries the bound position, so tapping
        // the second row calls onItemClick(1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the image and title views, found once per holder.
     */
    public class ArticleListViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvTitle;

        public ArticleListViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_article_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_article_title);
        }
    }

    public interface ArticleListListener {
        void onItemClick(int index);
    }
}
