/*
 * Lists a store's products in a RecyclerView with name, manufacturer and stock, and opens the
 * product detail screen when the row's detail text is tapped. Each bind builds a ProductBase from
 * the product's NAME and DSCODE and hands it to LinkToUtils.goToProductDetail; no other fields are
 * filled. setData swaps the list and redraws all rows.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.model.response.php.store.Product;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;

import java.util.List;

public class StoreProductAdapter extends RecyclerView.Adapter<StoreProductAdapter.ProductViewHolder> {
    private Context context;
    /**
     * Package-private, unlike context; a null list shows no rows.
     */
    List<Product> data;

    public StoreProductAdapter(Context context, List<Product> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<Product> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_store_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product item = data.get(position);
        // A new ProductBase is made on each bind and declared final, so the click listener
        // captures the one built for this row's current product.
        final ProductBase productBase = new ProductBase();
        holder.tvProductName.setText(item.NAME);
        holder.tvManufacturers.setText(item.MANUFACTURERS);
        // Stock is shown behind a label, e.g. a STORE of 12 gives "库存：12".
        holder.tvProductInventory.setText("库存："+item.STORE);
        productBase.name = item.NAME;
        productBase.code = item.DSCODE;
        holder.tvGotoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkToUtils.goToProductDetail(context,productBase);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName;
        TextView tvManufacturers;
        TextView tvProductInventory;
        TextView tvGotoDetail;
        public ProductViewHolder(View view) {
            super(view);
            tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
            tvManufacturers = (TextView) view.findViewById(R.id.tv_manufacturers);
            tvProductInventory = (TextView) view.findViewById(R.id.tv_product_inventory);
            tvGotoDetail = (TextView) view.findViewById(R.id.tv_goto_detail);
        }
    }
}
