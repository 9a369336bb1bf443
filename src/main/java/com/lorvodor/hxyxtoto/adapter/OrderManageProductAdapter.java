/*
 * Binds a list of order product entries to RecyclerView rows, each showing the product icon, an
 * optional business-type badge, the name and the formatted entry price. Tapping a row opens that
 * product's detail screen through LinkToUtils. The screen width is read once in the constructor
 * and shared with every view holder, which sizes the image and the clickable container to one
 * sixth of it.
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
import com.lorvodor.hxyxtoto.model.entry.order.OrderProductItemEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class OrderManageProductAdapter extends RecyclerView.Adapter<OrderManageProductAdapter.OrderManageProductViewHolder> {

    /**
     * Rows are read from this list by position in onBindViewHolder; a null list counts as empty in
     * getItemCount.
     */
    private List<OrderProductItemEntry>items;
    private Context context;
    /**
     * Cached once so each holder can size its views; it must be set before any holder exists,
     * because the inner holder class reads this field in its constructor.
     */
    private int screenWidth;

    public OrderManageProductAdapter(Context context,List<OrderProductItemEntry>items) {
        this.items = items;
        this.context = context;
        this.screenWidth= Utils.getScreenWidth(context);
    }

    @Override
    public OrderManageProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderManageProductViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_product_item_in_order_list,parent,false));
    }

    @Override
    public void onBindViewHolder(OrderManageProductViewHolder holder, int position) {
        // The price shown comes from the entry itself, not from the product, while name, icon and
        // badge come from the product.
        final OrderProductItemEntry itemEntry = items.get(position);
        final ProductBase product=itemEntry.product;
        ImageLoad.loadImg(context, 1000,holder.productImg,product.getProductIcon());

        // getBusinessTypes yields a drawable resource id, or -1 when no badge applies, in which
        // case no background is set.
        int icon = product.getBusinessTypes();
        if (icon != -1){
            holder.ivBusinessType.setBackgroundResource(icon);
        }

        holder.productName.setText(product.name);
        holder.productPrice.setText(Utils.priceFormat(itemEntry.price));

        // The product is captured as a final local, so the click opens the product bound to this
        // row at bind time.
        holder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkToUtils.goToProductDetail(context,product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items ==null?0: items.size();
    }

    class OrderManageProductViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemContent;
        ImageView productImg,ivBusinessType;
        TextView productName,productPrice;
        public OrderManageProductViewHolder(View itemView) {
            super(itemView);
            itemContent= (RelativeLayout) itemView.findViewById(R.id.layout_goods_item);
            productImg= (ImageView) itemView.findViewById(R.id.iv_icon);
            ivBusinessType = (ImageView) itemView.findViewById(R.id.iv_business_type);
            productName= (TextView) itemView.findViewById(R.id.tv_product_name);
            productPrice= (TextView) itemView.findViewById(R.id.tv_product_price);

            // The image is forced square at one sixth of the screen width, e.g. a 1080 px wide
            // screen gives 180 x 180 px, and the container gets the same width.
            productImg.getLayoutParams().width=screenWidth/6;
            productImg.getLayoutParams().height=screenWidth/6;

            itemContent.getLayoutParams().width=screenWidth/6;
        }
    }
}
