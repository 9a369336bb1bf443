/*
 * Shows presale products as cards with image, name and formatted price, and forwards taps to a
 * PresaleListListener with the bound position. Each view holder, when created, makes the image
 * square at half the screen width minus a fixed margin. setData swaps the backing list and
 * triggers a full rebind, and a null list shows nothing.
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

import java.util.List;

public class PresaleListAdapter extends RecyclerView.Adapter<PresaleListAdapter.PresaleListViewHolder> {

    /**
     * Read by position when binding; getItemCount treats null as empty.
     */
    private List<ProductBase>data;
    private Context context;
    private PresaleListListener listener;

    public PresaleListAdapter(Context context, List<ProductBase> data, PresaleListListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Replaces the list and rebinds every card; the caller's list is used directly.
     */
    public void setData(List<ProductBase> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public PresaleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PresaleListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_presale_list_grid,parent,false));
    }

    @Override
    public void onBindViewHolder(PresaleListViewHolder holder, final int position) {
        final ProductBase product = data.get(position);
        ImageLoad.loadImg(context, 1000,holder.productImg,product.getProductIcon());
        holder.productName.setText(product.name);
        // product.price is dereferenced directly, so every product here must carry a price.
        holder.productValue.setText(product.price.formattedValue);

        // The position is captured at bind time, so the listener receives the index the card had
        // when it was last bound.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class PresaleListViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout mainLayout;
        ImageView productImg;
        TextView productName;
        TextView productValue;

        public PresaleListViewHolder(View itemView) {
            super(itemView);
            mainLayout= (RelativeLayout) itemView.findViewById(R.id.layout_main);
            productImg= (ImageView) itemView.findViewById(R.id.iv_product_icon);
            productName= (TextView) itemView.findViewById(R.id.tv_name);
            productValue= (TextView) itemView.findViewById(R.id.tv_product_price);
            // Computed once per holder; for a 1080 px screen and if Utils.dp2pxInteger(context,
            // 16) returns 48, the image becomes 540 - 48 = 492 px square.
            int screenWidth= Utils.getScreenWidth(context);
            int size= screenWidth/2- Utils.dp2pxInteger(context,16);
            productImg.getLayoutParams().width=size;
            productImg.getLayoutParams().height=size;
        }
    }

    /**
     * Navigation on tap is left to the caller; the adapter only reports the position.
     */
    public interface PresaleListListener{
        void onProductClick(int position);
    }
}
