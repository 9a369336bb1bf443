/*
 * Binds a user's favourite products into rows with icon, optional business-type badge, name, a
 * price with an optional second price view, stock text and a remove button. Row taps and remove
 * taps only forward the bound position to a ProductFavoriteListListener; the adapter never changes
 * its own list, so the caller updates the data and calls setData. The screen width is read once in
 * the constructor and used by every holder to size the product image to one fifth of it.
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
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.DeleteTextView;

import java.util.List;

public class ProductFavoriteListAdapter extends RecyclerView.Adapter<ProductFavoriteListAdapter.ProductFavoriteListViewHolder> {

    private Context context;
    private List<ProductBase>datas;
    private ProductFavoriteListListener listener;
    /**
     * Cached before any holder is created, because the inner holder class reads it when sizing the
     * image.
     */
    private int screenWidth;

    public ProductFavoriteListAdapter(Context context, List<ProductBase> datas, ProductFavoriteListListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        this.screenWidth= Utils.getScreenWidth(context);
    }

    @Override
    public ProductFavoriteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductFavoriteListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_product_favorite_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductFavoriteListViewHolder holder, final int position) {
        ProductBase product=datas.get(position);
        ImageLoad.loadImg(context, 1000, holder.productPicture,product.getProductIcon());

        // getBusinessTypes yields a drawable resource id, or -1 when no badge applies, in which
        // case no background is set.
        int icon = product.getBusinessTypes();
        if (icon != -1){
            holder.ivBusinessType.setBackgroundResource(icon);
        }

        // A null name is shown as an empty string.
        holder.productName.setText(product.name!=null?product.name:"");
        // With a promotion price, that price is the main price and the regular price goes to the
        // second view; otherwise the regular price is the main price and the second view is made
        // INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (product.promotionPrice!=null) {
            holder.price.setText(Utils.priceFormat(product.promotionPrice));
            holder.basePrice.setText(Utils.priceFormat(product.price));
            holder.basePrice.setVisibility(View.VISIBLE);
        }else{
            holder.price.setText(Utils.priceFormat(product.price));
            holder.basePrice.setVisibility(View.INVISIBLE);
        }
        // Parent products show empty stock text; all others show getStockDisplay.
        if (product.isParentProduct()){
            holder.inventory.setText("");
        }else{
            holder.inventory.setText(product.getStockDisplay());
        }

        // With a null listener both the remove button and the row tap do nothing.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.removeProductFromFavorite(position);
                }
            }
        });

        // The whole row opens the product, while the remove button above has its own listener;
        // both pass the same bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onProductClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    public class ProductFavoriteListViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout layout;
        ImageView productPicture,cart,ivBusinessType;
        TextView productName,sales,inventory,price;
        DeleteTextView basePrice;
        TextView btnRemove;
        public ProductFavoriteListViewHolder(View itemView) {
            super(itemView);
            layout= (RelativeLayout) itemView.findViewById(R.id.layout);
            productPicture= (ImageView) itemView.findViewById(R.id.iv_product_icon);
            ivBusinessType = (ImageView) itemView.findViewById(R.id.iv_business_type);
            productName= (TextView) itemView.findViewById(R.id.tv_name);
            price= (TextView) itemView.findViewById(R.id.tv_product_price);
            basePrice= (DeleteTextView) itemView.findViewById(R.id.tv_base_price);
            sales= (TextView) itemView.findViewById(R.id.sales);
            inventory= (TextView) itemView.findViewById(R.id.inventory);
            cart= (ImageView) itemView.findViewById(R.id.cart);
            btnRemove=(TextView)itemView.findViewById(R.id.btn_remove);


            // The image is square at one fifth of the screen width, e.g. a 1080 px screen gives
            // 216 x 216 px.
            int itemWidth= screenWidth/5;
            productPicture.getLayoutParams().width=itemWidth;
            productPicture.getLayoutParams().height=itemWidth;
        }
    }

    /**
     * Every callback gets the position of the row as it was last bound, an index into the list
     * passed to the adapter.
     */
    public interface ProductFavoriteListListener{
        /**
         * 将商品 添加 到购物车
         * @param position
         */
        void addProductToCart(int position);

        /**
         * 跳转到 商品 详情界面
         * @param position
         */
        void onProductClick(int position);

        /**
         * 在个人收藏商品 列表中， 移除 收藏 商品 出来。
         * @param position
         */
        void removeProductFromFavorite(int position);
    }

    /**
     * Replaces the list, which may be null and then shows nothing, and rebinds every row; the
     * caller uses it after handling a removal.
     */
    public void setData(List<ProductBase>datas){
        this.datas=datas;
        notifyDataSetChanged();
    }
}
