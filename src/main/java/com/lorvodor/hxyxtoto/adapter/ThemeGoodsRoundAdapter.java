/*
 * Shows a list of StoreItem goods as fixed-size round tiles, each with an image, a name and
 * prices. A tap hands the whole item to LinkToUtils.linkTo for navigation. Tile and icon sizes are
 * computed once per holder from the screen width read at construction, so every tile gets the same
 * size.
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
import com.lorvodor.hxyxtoto.model.response.php.theme.store.StoreItem;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 主题-商品区-圆版样式Adapter
 */
public class ThemeGoodsRoundAdapter extends RecyclerView.Adapter<ThemeGoodsRoundAdapter.ThemeGoodsRoundViewHolder> {
    private Context context;
    private List<StoreItem> datas;

    private int screenWidth;

    public ThemeGoodsRoundAdapter(Context context, List<StoreItem> datas) {
        this.context = context;
        this.datas = datas;
        this.screenWidth = Utils.getScreenWidth(context);
    }

    /**
     * Replaces the list reference and rebinds all rows; a null list yields zero items.
     */
    public void setData(List<StoreItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ThemeGoodsRoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_goods_round_item, parent, false);
        return new ThemeGoodsRoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeGoodsRoundViewHolder holder, int position) {
        // Declared final so the click handler below can capture the item bound to this row.
        final StoreItem storeItem = datas.get(position);
        ImageLoad.loadImg(
                context,
                1001,
                holder.ivIcon,
                storeItem.img
        );
        holder.tvName.setText(storeItem.name);
        // Compared as strings, so "10" and "10.0" count as different. With equal prices the
        // original price is made INVISIBLE rather than GONE, keeping its space so tiles stay
        // aligned.
        if (storeItem.price.equals(storeItem.saleprice)) {
            holder.tvBasePrice.setVisibility(View.INVISIBLE);
            holder.tvCurrentPrice.setText("￥" + storeItem.saleprice);
        } else {
            holder.tvBasePrice.setVisibility(View.VISIBLE);
            holder.tvBasePrice.setText("￥" + storeItem.price);
            holder.tvCurrentPrice.setText("￥" + storeItem.saleprice);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkToUtils.linkTo(context,storeItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Non-static inner class so its constructor can read the adapter's screenWidth and context for
     * sizing.
     */
    class ThemeGoodsRoundViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        ImageView ivIcon;
        TextView tvName, tvBasePrice, tvCurrentPrice;

        public ThemeGoodsRoundViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.layout_goods_round_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvBasePrice = itemView.findViewById(R.id.tv_base_price);
            tvCurrentPrice = itemView.findViewById(R.id.tv_current_price);

            // Multiplying before dividing keeps precision. For example, 1080 px at density 3 gives
            // 1080*3/10 = 324 minus 24 = 300 px wide, and the square icon gets 300 - 48 = 252 px.
            int rlLayoutWidth = screenWidth * 3 / 10 - Utils.dp2pxInteger(context, 8);
            int ivIconWidth = rlLayoutWidth - Utils.dp2pxInteger(context, 16);

            layout.getLayoutParams().width = rlLayoutWidth;
            ivIcon.getLayoutParams().width = ivIconWidth;
            ivIcon.getLayoutParams().height = ivIconWidth;
        }
    }
}
