/*
 * Drives the shopping cart list, which mixes two kinds of rows chosen by each CartContentItem's
 * type: type 0 is a cart entry and type 1 is a block of recommended products. Cart rows show an
 * optional store header with its own check mark, plus the product's check state, icon, badge,
 * price and quantity. Every tap is forwarded to a CartListener with the row position, so
 * selection, quantity changes and deletion are carried out by the caller, who then passes new data
 * through setData. Recommendation rows are rebuilt on each bind as a grid of three products per
 * line, each tile opening that product's detail page.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.cart.CartContentItem;
import com.lorvodor.hxyxtoto.model.entry.cart.CartItem;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Flat list holding rows of both kinds; getItemViewType reads type from it, so each entry's
     * type is expected to be 0 or 1.
     */
    private List<CartContentItem> cartDatas;
    private CartListener listener;
    /**
     * Overwritten with the product list of whichever recommendation row was bound last, and only
     * read within that same bind.
     */
    private List<ProductBase> recommendProducts;
    /**
     * Products per line in the recommendation grid, and also the divisor for the tile width.
     */
    private static final int SIMILAR_PRODUCT_ROW_NUMBER = 3;

    public CartAdapter(Context context, List<CartContentItem> cartDatas, CartListener listener) {

        this.context = context;
        this.cartDatas = cartDatas;
        this.listener = listener;

    }

    public void setData(List<CartContentItem> mCartDatas) {
        this.cartDatas = mCartDatas;
        notifyDataSetChanged();
    }

    /**
     * The row kind comes straight from the data, and onCreateViewHolder picks the layout from it.
     */
    @Override
    public int getItemViewType(int position) {
        return cartDatas.get(position).type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout and holder class are chosen by view type: adapter_cart for cart entries and
        // layout_cart_product_recommend for recommendations.
        RecyclerView.ViewHolder mHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_cart, parent, false);
                mHolder = new CartViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.layout_cart_product_recommend, parent, false);
                mHolder = new RecommendProductViewHolder(view);
                break;
        }

        return mHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof CartViewHolder) {
            CartViewHolder mHolder = (CartViewHolder) holder;
            // Each cart row's CartContentItem carries a CartItem, whose entry holds the product,
            // prices, quantity and check state.
            CartItem cartItem = cartDatas.get(position).cartItem;
            final CartEntry entry = cartItem.entry;

            // The store header appears only on entries that carry a storeItem. Both branches set
            // visibility because a recycled holder may still show the header of its previous row.
            if (cartItem.storeItem != null) {
                mHolder.layoutStore.setVisibility(View.VISIBLE);
                if(cartItem.storeItem.isChecked){
                    mHolder.btnStoreSelect.setImageResource(R.mipmap.ic_checkbox_circle_checked);
                }else{
                    mHolder.btnStoreSelect.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
                }
                String storeName = cartItem.storeItem.getStoreName();
                mHolder.tvStoreName.setText(TextUtils.isEmpty(storeName) ? "" : storeName);
            } else {
                mHolder.layoutStore.setVisibility(View.GONE);
            }

            if(entry.isChecked){
                mHolder.btnProductSelect.setImageResource(R.mipmap.ic_checkbox_circle_checked);
            }else{
                mHolder.btnProductSelect.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
            }

            final ProductBase product = entry.product;
            ImageLoad.loadImg(context, 1000, mHolder.ivProductIcon, product.getProductIcon());
            mHolder.tvProductName.setText(product.name);

            // Unlike the freshly inflated recommendation tiles, this badge view is recycled, so
            // when there is no badge (-1) its background is cleared with 0 instead of keeping the
            // previous row's badge.
            int businessTypeRes =product.getBusinessTypes();
            if (businessTypeRes != -1) {
                mHolder.ivBusinessType.setBackgroundResource(businessTypeRes);
            } else {
                mHolder.ivBusinessType.setBackgroundResource(0);
            }

            // Discounted entries show the base price plus a unit price worked out from the line
            // total; for example, a total of 30 for quantity 3 shows 10. Otherwise only the base
            // price is shown, and the base-price view stays INVISIBLE so it keeps its space in the
            // layout.
            if (entry.isDiscountProduct()) {
                mHolder.tvProductBasePrice.setVisibility(View.VISIBLE);
                mHolder.tvProductBasePrice.setText(Utils.priceFormat(entry.basePrice));
                mHolder.tvProductPrice.setText(Utils.priceFormat(entry.totalPrice.value / entry.quantity));
            } else {
                mHolder.tvProductBasePrice.setVisibility(View.INVISIBLE);
                mHolder.tvProductPrice.setText(Utils.priceFormat(entry.basePrice));
            }


            // The quantity is shown as plain text. The field's value is not read back here; any
            // change goes through the listener.
            mHolder.etQuantity.setText(String.valueOf(entry.quantity));

            // The lower limit comes from totalPrice.minQuantity when present and non-zero, and is
            // otherwise 1; for example, with minQuantity 0 and quantity 1, the minus button is
            // disabled.
            int minQuantity = entry.totalPrice !=null && entry.totalPrice.minQuantity != 0 ? entry.totalPrice.minQuantity : 1;

            if (cartItem.entry.quantity <= minQuantity) {
                mHolder.btnMin.setEnabled(false);
            } else {
                mHolder.btnMin.setEnabled(true);
            }

            // 9999 is the upper limit: at or above it the plus button is disabled, so that button
            // cannot push the quantity past it.
            if (cartItem.entry.quantity >= 9999) {
                mHolder.btnAdd.setEnabled(false);
            } else {
                mHolder.btnAdd.setEnabled(true);
            }

            // Every handler below only reports the bound position; the CartListener looks the
            // entry up in its own list and makes the change.
            mHolder.layoutProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.toProductDetail(position);
                    }
                }
            });
            mHolder.btnStoreSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.selectStore(position);
                    }
                }
            });

            mHolder.btnProductSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.selectProduct(position);
                    }
                }
            });

            mHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.addProductQuantity(position);
                    }
                }
            });

            mHolder.btnMin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.minProductQuantity(position);
                    }
                }
            });

            // A tap on the quantity field is reported as a request for typed input rather than
            // being edited in place by this adapter.
            mHolder.etQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.inputProductQuantity(position);
                    }
                }
            });

            mHolder.btnProductDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.deleteProduct(position);
                    }
                }
            });

        } else if (holder instanceof RecommendProductViewHolder) {
            RecommendProductViewHolder mHolder = (RecommendProductViewHolder) holder;
            // This row's product lines are built fresh on each bind, so the old lines left in a
            // recycled holder are removed first.
            mHolder.layoutCartRecommendProduct.removeAllViews();

            // Each tile gets a third of the screen width less 8 dp, and its icon a further 8 dp
            // less. At 1080 px and a density of 3 that gives 360 - 24 = 336 px for the tile and
            // 312 px for the icon.
            final int itemWidth = Utils.getScreenWidth(context) / SIMILAR_PRODUCT_ROW_NUMBER - Utils.dp2pxInteger(context, 8f);
            final int iconSize = itemWidth - Utils.dp2pxInteger(context, 8f);

            recommendProducts = cartDatas.get(position).productBaseList;

            if (recommendProducts != null && recommendProducts.size() > 0) {
                mHolder.layoutCartRecommend.setVisibility(View.VISIBLE);
                // The row item's flag decides whether rlRecommendLine is shown.
                mHolder.rlRecommendLine.setVisibility(cartDatas.get(position).flag ? View.VISIBLE : View.GONE);


                // Splits the products into full lines and a remainder. For example, 7 products
                // give lineNum 2 and productCount 1, so two lines of three are built here and one
                // short line after.
                int lineNum = recommendProducts.size() / SIMILAR_PRODUCT_ROW_NUMBER;
                int productCount = recommendProducts.size() % SIMILAR_PRODUCT_ROW_NUMBER;

                for (int i = 0; i < lineNum; i++) {

                    // As with the bundle tiles, passing a throwaway LinearLayout as root makes
                    // inflate return that wrapper, which is what gets added to the row.
                    View lineView = LayoutInflater.from(context).inflate(R.layout.layout_similar_product_line, new LinearLayout(context));
                    LinearLayout layout_line = (LinearLayout) lineView.findViewById(R.id.layout_line);

                    for (int j = 0; j < SIMILAR_PRODUCT_ROW_NUMBER; j++) {

                        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_similar_product_item, new LinearLayout(context));
                        layout_line.addView(itemView);

                        final ProductBase product = recommendProducts.get(i * SIMILAR_PRODUCT_ROW_NUMBER + j);

                        RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                        ImageView ivBusinessType = (ImageView) itemView.findViewById(R.id.iv_business_type);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);


                        layoutItem.getLayoutParams().width = itemWidth;
                        ivIcon.getLayoutParams().width = iconSize;
                        ivIcon.getLayoutParams().height = iconSize;

                        int businessTypeRes =product.getBusinessTypes();
                        if (businessTypeRes != -1) {
                            ivBusinessType.setBackgroundResource(businessTypeRes);
                        }
                        ImageLoad.loadImg(context, 1000, ivIcon, product.getProductIcon());

                        tvName.setText(product.name);
                        tvPrice.setText(Utils.priceFormat(product.price));

                        layoutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Tiles in full lines open the detail page through LinkToUtils
                                // with the whole product object.
                                LinkToUtils.goToProductDetail(context,product);

                            }
                        });


                    }

                    // Each line is added only after its three tiles are filled.
                    mHolder.layoutCartRecommendProduct.addView(lineView);


                }

                // leftover products that do not fill a whole row
                if (productCount > 0) {
                    // The last line holds only the remaining productCount tiles, starting at index
                    // lineNum * 3.
                    View lineView = LayoutInflater.from(context).inflate(R.layout.layout_similar_product_line, new LinearLayout(context));
                    LinearLayout layout_line = (LinearLayout) lineView.findViewById(R.id.layout_line);
                    for (int i = 0; i < productCount; i++) {

                        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_similar_product_item, new LinearLayout(context));
                        layout_line.addView(itemView);

                        final ProductBase product = recommendProducts.get(lineNum * SIMILAR_PRODUCT_ROW_NUMBER + i);

                        RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);

                        ImageView ivBusinessType = (ImageView) itemView.findViewById(R.id.iv_business_type);
                        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);


                        layoutItem.getLayoutParams().width = itemWidth;
                        ivIcon.getLayoutParams().width = iconSize;
                        ivIcon.getLayoutParams().height = iconSize;

                        int businessTypeRes =product.getBusinessTypes();
                        if (businessTypeRes != -1) {
                            ivBusinessType.setBackgroundResource(businessTypeRes);
                        }
                        ImageLoad.loadImg(context, 1000, ivIcon, product.getProductIcon());

                        tvName.setText(product.name);
                        tvPrice.setText(Utils.priceFormat(product.price));

                        // Unlike tiles in full lines, these open ProductDetailActivity directly,
                        // passing only the product code under the "product_code" extra.
                        layoutItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent mIntent = new Intent(context, ProductDetailActivity.class);
                                mIntent.putExtra("product_code", product.code);
                                context.startActivity(mIntent);

                            }
                        });


                    }

                    mHolder.layoutCartRecommendProduct.addView(lineView);

                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return cartDatas == null ? 0 : cartDatas.size();
    }

    /**
     * Callbacks for every action on a cart row; each receives the adapter position that was bound
     * when the handler was set.
     */
    public interface CartListener {
        void toProductDetail(int position);

        void selectStore(int position);

        void selectProduct(int position);

        void addProductQuantity(int position);

        void minProductQuantity(int position);

        void inputProductQuantity(int position);

        void deleteProduct(int position);
    }


    /**
     * Holds the views of one cart entry row, looked up once when the row is inflated so that
     * binding does not repeat the searches.
     */
    private class CartViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutStore;
        RelativeLayout layoutProduct;

        ImageButton btnStoreSelect;
        TextView tvStoreName;

        ImageButton btnProductSelect;
        ImageView ivProductIcon;
        ImageView ivBusinessType;
        TextView tvProductName;
        TextView tvProductBasePrice;
        TextView tvProductPrice;

        ImageButton btnMin;
        ImageButton btnAdd;
        EditText etQuantity;

        ImageButton btnProductDelete;


        CartViewHolder(View itemView) {
            super(itemView);

            layoutStore = (LinearLayout) itemView.findViewById(R.id.layout_store);
            layoutProduct = (RelativeLayout) itemView.findViewById(R.id.layout_product);

            btnStoreSelect = (ImageButton) itemView.findViewById(R.id.btn_store_select);
            tvStoreName = (TextView) itemView.findViewById(R.id.tv_store_name);

            btnProductSelect = (ImageButton) itemView.findViewById(R.id.btn_product_select);
            ivProductIcon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            ivBusinessType = (ImageView) itemView.findViewById(R.id.iv_business_type);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_name);
            tvProductBasePrice = (TextView) itemView.findViewById(R.id.tv_product_base_price);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tv_product_price);

            btnMin = (ImageButton) itemView.findViewById(R.id.ib_minus);
            btnAdd = (ImageButton) itemView.findViewById(R.id.ib_add);
            etQuantity = (EditText) itemView.findViewById(R.id.et_quantity);

            btnProductDelete = (ImageButton) itemView.findViewById(R.id.btn_product_delete);
        }
    }

    /**
     * Holds the container views of a recommendation row; the product lines themselves are inflated
     * into layoutCartRecommendProduct at bind time.
     */
    private class RecommendProductViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutCartRecommend;
        LinearLayout layoutCartRecommendProduct;
        RelativeLayout rlRecommendLine;

        RecommendProductViewHolder(View itemView) {
            super(itemView);

            layoutCartRecommend = (LinearLayout) itemView.findViewById(R.id.layout_cart_recommend);
            layoutCartRecommendProduct = (LinearLayout) itemView.findViewById(R.id.layout_cart_recommend_product);
            rlRecommendLine = (RelativeLayout) itemView.findViewById(R.id.rl_recommend_line);


        }
    }

}
