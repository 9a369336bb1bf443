/*
 * Shows theme products as fixed-width cards in a RecyclerView, each with an image, a name, the
 * sale price and, when it differs, the original price. The screen width is read once in the
 * constructor, and every view holder uses it to size its card and square image, so all cards share
 * one size. setData swaps the list and redraws everything, and tapping a card passes its ThemeItem
 * to LinkToUtils.linkTo.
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
import com.lorvodor.hxyxtoto.model.response.php.theme.SXStore.ThemeItem;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 主题商品列表的Adapter
 */
public class SXThemeGoodsRoundAdapter extends RecyclerView.Adapter<SXThemeGoodsRoundAdapter.SXThemeGoodsRoundViewHolder> {
    private Context context;
    private List<ThemeItem> datas;
    /**
     * Read only once, at construction, so holders created later still size their cards from this
     * first value.
     */
    private int screenWidth;

    public SXThemeGoodsRoundAdapter(Context context, List<ThemeItem> datas) {
        this.context = context;
        this.datas = datas;
        screenWidth = Utils.getScreenWidth(context);
    }

    public void setData(List<ThemeItem> datas){
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public SXThemeGoodsRoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SXThemeGoodsRoundViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_goods_round_item,parent,false));
    }

    @Override
    public void onBindViewHolder(SXThemeGoodsRoundViewHolder holder, int position) {
        final ThemeItem item = datas.get(position);
        ImageLoad.loadImg(context,1001,holder.ivIcon,item.image);
        holder.tvName.setText(item.productname);
        // Prices are compared as strings, so "10" and "10.00" count as different and both are
        // shown. INVISIBLE rather than GONE keeps the base price's space, so the card does not
        // shift. Visibility is set in both branches because recycled holders keep the last item's
        // state.
        if(item.price.equals(item.saleprice)){
            holder.tvBasePrice.setVisibility(View.INVISIBLE);
            holder.tvCurrentPrice.setText("￥"+item.saleprice);
        }else{
            holder.tvBasePrice.setVisibility(View.VISIBLE);
            holder.tvBasePrice.setText("￥"+item.price);
            holder.tvCurrentPrice.setText("￥"+item.saleprice);
        }

        // A fresh listener on each bind captures the current item, so a recycled card opens the
        // product it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkToUtils.linkTo(context,item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards, so setData(null) empties the list.
        return datas == null ? 0 : datas.size();
    }

    class SXThemeGoodsRoundViewHolder extends RecyclerView.ViewHolder{
        ImageView ivIcon;
        TextView tvName;
        TextView tvBasePrice;
        TextView tvCurrentPrice;
        RelativeLayout layout;
        public SXThemeGoodsRoundViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout_goods_round_item);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvBasePrice = (TextView) view.findViewById(R.id.tv_base_price);
            tvCurrentPrice = (TextView) view.findViewById(R.id.tv_current_price);
            // Multiplying before dividing keeps integer precision. On a 1080 px screen, 1080*3/10
            // = 324. If 8dp converts to 24 px, the card is 300 px wide, and with 16dp as 48 px the
            // image is 252 px square.
            int itemWidth = (screenWidth*3/10 - Utils.dp2pxInteger(context,8));
            int imgWidth = itemWidth - Utils.dp2pxInteger(context,16);
            //item宽度为屏幕十分之三减去8dp，图片为方形，距离边框8dp
            layout.getLayoutParams().width = itemWidth;
            ivIcon.getLayoutParams().width = imgWidth;
            ivIcon.getLayoutParams().height = imgWidth;
        }
    }
}
