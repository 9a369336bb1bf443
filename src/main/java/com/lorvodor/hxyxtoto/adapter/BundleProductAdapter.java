/*
 * Shows bundle promotions in a RecyclerView, one card per BundleProduct with its description,
 * bundle price and original price, and a row of the products the bundle contains. Each bind clears
 * that row and inflates one small view per contained product, sized from a quarter of the screen
 * width held by the view holder. Tapping a contained product opens its detail page through
 * LinkToUtils. The card's add-to-cart button only reports the card position to the
 * BundleProductListener, leaving the purchase to the caller.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.BundleProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class BundleProductAdapter extends RecyclerView.Adapter<BundleProductAdapter.BundleProductViewHolder> {

    private Context context;
    /**
     * Backing list, which may be null, in which case getItemCount reports zero; setData swaps it
     * and redraws every card.
     */
    private List<BundleProduct> datas;
    private BundleProductListener listener;

    public BundleProductAdapter(Context context, List<BundleProduct> recommendBundleProducts, BundleProductListener listener) {

        this.context = context;
        this.datas = recommendBundleProducts;
        this.listener = listener;
    }

    public void setData(List<BundleProduct> mBundleProducts) {
        this.datas = mBundleProducts;
        notifyDataSetChanged();
    }

    @Override
    public BundleProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bundle_product, parent, false);
        return new BundleProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BundleProductViewHolder holder, final int position) {

        BundleProduct product = datas.get(position);
        holder.tvName.setText(product.promotionDesc);
        holder.tvBundlePrice.setText(Utils.priceFormat(product.bundlePrice));
        holder.tvOriginalPrice.setText(Utils.priceFormat(product.originalPrice));

        // Recycled holders still carry the product views of the card they showed before, so these
        // are cleared before this card's products are added; each item below is therefore freshly
        // inflated and starts with no badge or visibility left over from another card.
        holder.layoutProduct.removeAllViews();

        for (int i = 0; i < product.productListWSDTO.size(); i++) {

            final ProductBase myProduct = product.productListWSDTO.get(i);
            // With a non-null root and no attach flag, inflate attaches the item layout to this
            // throwaway LinearLayout and returns the wrapper, so the wrapper is what joins
            // layoutProduct and the lookups below search inside it.
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_bundle_product_item, new LinearLayout(context));
            holder.layoutProduct.addView(rootView);

            RelativeLayout layoutItem = (RelativeLayout) rootView.findViewById(R.id.layout_item);
            ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            ImageView ivBusinessType = (ImageView) rootView.findViewById(R.id.iv_business_type);
            ImageView ivProductAdd = (ImageView) rootView.findViewById(R.id.iv_product_add);
            TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);

            layoutItem.getLayoutParams().width = holder.size;
            ivIcon.getLayoutParams().width = holder.size;
            ivIcon.getLayoutParams().height = holder.size;

            tvName.setText(myProduct.name);

            // The add marker is visible on every product but the last, so with three products it
            // shows after the first and second only.
            if (i != product.productListWSDTO.size() - 1) {
                ivProductAdd.setVisibility(View.VISIBLE);
            } else {
                ivProductAdd.setVisibility(View.GONE);
            }

            int businessTypeRes =myProduct.getBusinessTypes();
            // A value of -1 from getBusinessTypes means there is no badge resource, and the badge
            // view is then left without a background.
            if (businessTypeRes != -1) {
                ivBusinessType.setBackgroundResource(businessTypeRes);
            }
            ImageLoad.loadImg(context, 1000, ivIcon, myProduct.getProductIcon());

            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LinkToUtils.goToProductDetail(context, myProduct);
                }
            });
        }
        // The position is the one captured at bind time; the listener must resolve it against its
        // own copy of the list.
        holder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.buyBundleProduct(position);
                }
            }
        });

    }

    public interface BundleProductListener {
        void buyBundleProduct(int position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class BundleProductViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutProduct;
        TextView tvName;
        TextView tvBundlePrice;
        TextView tvOriginalPrice;
        TextView btnAddToCart;

        /**
         * Edge length in pixels for each contained product's tile and icon, a quarter of the
         * screen width; for example, a screen 1080 px wide gives 270 px.
         */
        int size;

        public BundleProductViewHolder(View itemView) {
            super(itemView);

            layoutProduct = (LinearLayout) itemView.findViewById(R.id.layout_product);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvBundlePrice = (TextView) itemView.findViewById(R.id.tv_bundle_price);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
            btnAddToCart = (TextView) itemView.findViewById(R.id.btn_add_to_cart);

            size = Utils.getScreenWidth(context) / 4;

        }
    }
}
