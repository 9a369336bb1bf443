/*
 * Shows a list of products in a RecyclerView, either as a list or as a grid, and reports row taps
 * back through ProductListListener. The view style passed to the constructor is applied twice:
 * once to choose the row layout, and again in each view holder to size the square product picture
 * from the screen width. onBindViewHolder fills each recycled row from the ProductBase at that
 * position, and setData swaps the whole backing list.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {

    private Context context;
    private List<ProductBase> datas;
    private ProductListListener listener;
    /**
     * Row layout chosen by updateViewStyle; it must be set before the first onCreateViewHolder,
     * which inflates it.
     */
    private int layoutId;
    /**
     * Read once in the constructor, so a later change in screen width does not resize new holders.
     */
    private int screenWidth;
    /**
     * 0 selects the list layout and 1 the grid layout; any other value also inflates the grid
     * layout, but pictures are then sized as in list mode.
     */
    private int viewStyle;

    public ProductListAdapter(Context context, List<ProductBase> datas, ProductListListener listener, int viewStyle) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        screenWidth = Utils.getScreenWidth(context);
        this.viewStyle = viewStyle;
        updateViewStyle(viewStyle);
    }

    /**
     * Stores the given list reference as-is and redraws every row; a null list shows zero rows.
     */
    public void setData(List<ProductBase> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductListViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, final int position) {

        ProductBase cartEntry = datas.get(position);
        ImageLoad.loadImg(context, 1000, holder.productPicture, cartEntry.getProductIcon());
        // A promoted product shows only its promotion price, not its regular price.
        if(cartEntry.hasPromotion)
            holder.price.setText(Utils.priceFormat(cartEntry.promotionPrice));
        else holder.price.setText(Utils.priceFormat(cartEntry.price));
        int pic_business_type = cartEntry.getBusinessTypes();
        // -1 means no business type drawable; the holder's earlier background is then cleared.
        if (pic_business_type != -1) {
            // Holders are recycled, so both branches set the background to stop a previous
            // product's badge from staying visible.
            holder.ivBusinessType.setBackgroundResource(pic_business_type);
        } else {
            holder.ivBusinessType.setBackgroundResource(0);
        }

        if (cartEntry.isZeroStock || cartEntry.isPrescription) {
            holder.sales.setText("");
        } else {
            holder.sales.setText("");
        }

        if (cartEntry.isSelf) { // 自营标签
            // The two leading characters are placeholders that the ImageSpan below draws as the
            // self-operated badge.
            String name = "自营" + cartEntry.name;
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_is_self);
            // Fixed pixel bounds of 78 by 48, not scaled to screen density.
            drawable.setBounds(0, 0, 78, 48);
            ImageSpan span = new ImageSpan(drawable);
            // Covers indices 0 to 2, which are exactly the two prefix characters; the product name
            // follows as plain text.
            builder.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.productName.setText(builder);
        } else {
            holder.productName.setText(cartEntry.name != null ? cartEntry.name : "");
        }
        // Hidden for every row, since the badge is drawn inline in the name instead.
        holder.tvIsSelf.setVisibility(View.GONE);

        // Parent products, zero-stock products and prescription products show no stock text.
        if(cartEntry.isParentProduct() || cartEntry.isZeroStock || cartEntry.isPrescription){
            holder.inventory.setText("");
        }else holder.inventory.setText(cartEntry.getStockDisplay());
        // The listener receives the adapter position captured at bind time; if no listener is set,
        // the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    private void updateViewStyle(int viewStyle) {
        switch (viewStyle) {
            case 0:
                layoutId = R.layout.adapter_product_list_list;
                break;
            case 1:
                layoutId = R.layout.adapter_product_list_grid;
                break;
            default:
                layoutId = R.layout.adapter_product_list_grid;
                break;
        }
    }

    public class ProductListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView productPicture;
        TextView productName;
        TextView price;
        TextView sales;
        TextView inventory;
        TextView tvIsSelf;
        ImageView ivBusinessType;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            productPicture = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            productName = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_product_price);
            sales = (TextView) itemView.findViewById(R.id.sales);
            inventory = (TextView) itemView.findViewById(R.id.inventory);
            tvIsSelf = (TextView) itemView.findViewById(R.id.tv_is_self);
            ivBusinessType = (ImageView) itemView.findViewById(R.id.iv_business_type);
            // Example on a 1080 px wide screen: in grid mode at a density of 3, 16 dp is 48 px, so
            // the picture is 540 − 48 = 492 px; in list mode it is 1080 / 5 = 216 px. Width and
            // height are set to the same value to keep the picture square.
            int pictureWidth;
            if (viewStyle == 1) {
                pictureWidth = (screenWidth / 2) - Utils.dp2pxInteger(context, 16.0F);
            } else {
                pictureWidth = screenWidth / 5;
            }
            productPicture.getLayoutParams().width = pictureWidth;
            productPicture.getLayoutParams().height = pictureWidth;

        }
    }

    /**
     * Only onProductClick is called by this adapter.
     */
    public interface ProductListListener {
        void onProductClick(int position);
        void addProductToCart(int position);
    }
}
