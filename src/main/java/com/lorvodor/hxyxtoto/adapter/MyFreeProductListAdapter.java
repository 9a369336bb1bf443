/*
 * Lists the user's free-trial products in a RecyclerView. Each row has an image, a name, a
 * store-price label and an action button whose text, look and behaviour depend on an adapter-wide
 * type. The type is set at construction and again with each setData call, and applies to all rows
 * together. Row taps go to onProductToDetail, and the button calls onProductToReview only in type
 * 2 rows that have no estatus value. Positions reported to the ProductListListener are those
 * captured at bind time.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.service.MyFreeProduct;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class MyFreeProductListAdapter extends RecyclerView.Adapter<MyFreeProductListAdapter.ProductListViewHolder> {

    private Context context;
    private List<MyFreeProduct> datas;
    private ProductListListener listener;
    /**
     * Read once at construction; every holder sizes its image from it.
     */
    private int screenWidth;
    /**
     * Shared by all rows. The values 1, 2 and 3 select the button states in onBindViewHolder, and
     * any other value leaves the button untouched by this adapter.
     */
    private int type;

    public MyFreeProductListAdapter(Context context, List<MyFreeProduct> datas, ProductListListener listener, int type){
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        screenWidth = Utils.getScreenWidth(context);
        this.type = type;
    }

    /**
     * Data and type change together and every row is rebound, so no row keeps a button state from
     * the old type.
     */
    public void setData(List<MyFreeProduct> datas, int type){
        this.datas = datas;
        this.type = type;
        this.notifyDataSetChanged();
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_free_product_list,parent,false));
    }

    @Override
    public void onBindViewHolder(ProductListViewHolder holder, final int position) {
        MyFreeProduct product  = datas.get(position);

        ImageLoad.loadImg(context, 1002,holder.productPicture,product.getGoodsimg());
        holder.productName.setText(product.goodsname!=null?product.goodsname:"");
        // Label is a fixed store-price prefix followed by the formatted sprice.
        holder.price.setText("商城售价：" + Utils.priceFormat(product.sprice));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onProductToDetail(position);
                }
            }
        });

        // Type 1 and type 3 both show gray, non-clickable buttons; only their texts differ.
        if(type==1){
            holder.cart.setText("审核中");
            holder.cart.setBackgroundResource(R.drawable.background_border_solid_gray);
            holder.cart.setTextColor(context.getResources().getColor(R.color.text_more_gray));
            holder.cart.setClickable(false);
        }else if(type==2){
            // In type 2, a non-empty estatus means feedback was already given and is shown as a
            // gray, disabled button. A null or empty estatus gives a red button that triggers the
            // review callback.
            if(product.estatus!=null&&!product.estatus.equals("")){
                holder.cart.setText("已经反馈");
                holder.cart.setBackgroundResource(R.drawable.background_border_solid_gray);
                holder.cart.setTextColor(context.getResources().getColor(R.color.text_more_gray));
                holder.cart.setClickable(false);
            }else{
                holder.cart.setText("反馈试用");
                holder.cart.setBackgroundResource(R.drawable.background_border_solid_red);
                holder.cart.setTextColor(context.getResources().getColor(R.color.text_notice));
                // setOnClickListener also makes the button clickable again, undoing any
                // setClickable(false) from an earlier bind of this holder.
                holder.cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onProductToReview(position);
                        }
                    }
                });
            }
        }else if(type==3){
            holder.cart.setText("感谢参与");
            holder.cart.setBackgroundResource(R.drawable.background_border_solid_gray);
            holder.cart.setTextColor(context.getResources().getColor(R.color.text_more_gray));
            holder.cart.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    public class ProductListViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout  layout;
        ImageView       productPicture;
        TextView        productName;
        TextView        price;
        Button          cart;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout)itemView.findViewById(R.id.layout);
            productPicture = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            productName    = (TextView) itemView.findViewById(R.id.tv_name);
            price          = (TextView) itemView.findViewById(R.id.tv_product_price);
            cart           = (Button)   itemView.findViewById(R.id.cart);

            // The square image side is one fifth of the screen width using integer division; for
            // example, 1080px gives 216, and 1082px also gives 216.
            int side = screenWidth / 5 ;
            productPicture.getLayoutParams().width = side;
            productPicture.getLayoutParams().height = side;

        }
    }

    /**
     * Both callbacks receive the row position captured at bind time.
     */
    public interface ProductListListener{
        void onProductToDetail(int index);
        void onProductToReview(int index);
    }

}
