/*
 * Feeds a RecyclerView with points-plus-cash product cards built from a list of
 * IntegralDetailInfo. Each card shows an image, a name, a combined points-and-price label and an
 * original price. The adapter keeps the caller's list by reference and reads it on every bind, so
 * a replaced list must be passed in through setData. Taps on a card go back through
 * IntegralProductListListener with the bound position, and the isClassify flag chosen at
 * construction decides which of its two callbacks fires.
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
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralDetailInfo;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class IntegralProductListAdapter extends RecyclerView.Adapter<IntegralProductListAdapter.IntegralProductListViewHolder> {

    private Context context;
    private List<IntegralDetailInfo> datas;
    private IntegralProductListListener listener;
    /**
     * Width in pixels, read once at construction. Every view holder sizes its image from it, so a
     * later change in screen width is not picked up.
     */
    private int screenWidth;
    /**
     * Fixed after construction. False routes taps to onIntegralProductClick and true routes them
     * to onClassifyIntegralProductClick.
     */
    private boolean isClassify = false;

    public IntegralProductListAdapter(Context context, List<IntegralDetailInfo> datas, IntegralProductListListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        screenWidth = Utils.getScreenWidth(context);
    }

    public IntegralProductListAdapter(Context context, List<IntegralDetailInfo> datas, boolean isClassify, IntegralProductListListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        screenWidth = Utils.getScreenWidth(context);
        this.isClassify = isClassify;
    }

    /**
     * Swaps in a new list reference and rebinds every row. A null list shows zero items.
     */
    public void setData(List<IntegralDetailInfo> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public IntegralProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegralProductListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_integral_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(IntegralProductListViewHolder holder, final int position) {
        IntegralDetailInfo product = datas.get(position);

        ImageLoad.loadImg(context, 1000, holder.productPicture, product.getProductIcon());
        holder.productName.setText(product.productName != null?product.productName:"");
        // Label is the points value, a plus sign, then the formatted member price; for example,
        // 200 points give "200+" followed by whatever Utils.priceFormat returns for vipPrice.
        holder.price.setText(product.integral + "+" + Utils.priceFormat(product.vipPrice));
        holder.basePrice.setText(Utils.priceFormat(product.originalPrice));
        // The position is captured at bind time. setData rebinds every row, so the reported index
        // keeps pointing into the list the row was bound from.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if(isClassify){
                        listener.onClassifyIntegralProductClick(position);
                    } else {
                        listener.onIntegralProductClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class IntegralProductListViewHolder extends RecyclerView.ViewHolder {

        ImageView productPicture;
        TextView  productName;
        TextView  price;
        TextView  basePrice;

        public IntegralProductListViewHolder(View itemView) {
            super(itemView);
            productPicture = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            productName = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_product_price);
            basePrice = (TextView) itemView.findViewById(R.id.tv_product_base_price);

            // The square image side is half the screen width minus 16dp in pixels; for example, a
            // 1080px screen where 16dp maps to 48px gives 540 - 48 = 492. The holder is an inner
            // class because it reads screenWidth and context from the adapter.
            int side = screenWidth / 2 - Utils.dp2pxInteger(context, 16);
            productPicture.getLayoutParams().width = side;
            productPicture.getLayoutParams().height = side;

        }
    }

    public interface IntegralProductListListener {
        void onIntegralProductClick(int index);
        void onClassifyIntegralProductClick(int index);
    }
}
