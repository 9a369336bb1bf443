/*
 * Binds a list of orders into cards showing the order code, a status label, a total price line, a
 * nested list of product rows and the total item count. The product rows are inflated by hand into
 * a LinearLayout on every bind, not through a nested adapter. The detail, delivery and pay buttons
 * only forward the bound position to an OrderPreListListener, so navigation belongs to the caller.
 * Status, total line and delivery button are set inside the loop over sub-orders, so a later
 * sub-order that matches overwrites what an earlier one set. setData swaps the list and rebinds
 * every card.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Order;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProducts;
import com.lorvodor.hxyxtoto.model.response.hybris.order.SubOrder;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ImageLoad;

import java.util.List;

public class OrderPreListAdapter extends RecyclerView.Adapter<OrderPreListAdapter.OrderPreListViewHolder> {

    private Context context;
    private List<Order> orderList;
    private OrderPreListListener listener;
    /**
     * Running sum of product quantities for the card being bound. It is a field, not a local, so
     * it must be reset at the start of every bind.
     */
    private int productQuality;

    public OrderPreListAdapter(Context context, List<Order> orderList, OrderPreListListener listener) {
        this.context = context;
        this.orderList = orderList;
        this.listener = listener;
    }

    @Override
    public OrderPreListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderPreListViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_pre_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderPreListViewHolder holder, final int position) {

        // Without this reset the count from the previously bound card would be added to this
        // card's count.
        productQuality=0;

        final Order order = orderList.get(position);

        // The format fills the single placeholder with order.code.
        holder.tvOrderCode.setText(String.format("线下流水号 %1$s", order.code));

        holder.btnGoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets an index into orderList as it was when this card was bound.
                listener.goToDetail(position);
            }
        });

        // Holders are recycled, so product rows left from the card's previous order are removed
        // first; otherwise rows would pile up on each rebind.
        holder.llProductItem.removeAllViews();

        // order.subOrderWsDTO and each sub-order's statusDisplay are dereferenced directly, so
        // they must be non-null; a status not listed below sets no text.
        for (final SubOrder subOrder : order.subOrderWsDTO) {

            if (subOrder.statusDisplay.equals("created")) {
                holder.tvOrderStatus.setText("待付款");
            } else if (subOrder.statusDisplay.equals("cancelled")) {
                holder.tvOrderStatus.setText("已取消");
            } else if (subOrder.statusDisplay.equals("payment_captured") || subOrder.statusDisplay.equals("processing") || subOrder.statusDisplay.equals("picking")) {
                holder.tvOrderStatus.setText("待发货");
            } else if (subOrder.statusDisplay.equals("shipped")) {
                holder.tvOrderStatus.setText("已发货");
            } else if (subOrder.statusDisplay.equals("completed")) {
                holder.tvOrderStatus.setText("已完成");
            }

            // The amount always comes from the whole order's totalPrice; the sub-order's delivery
            // cost only picks the label: zero gives the plain total, a positive cost adds the
            // shipping-included prefix, and a null cost sets nothing.
            if (subOrder.deliveryCost!=null && subOrder.deliveryCost.value ==0f){
                holder.tvTotalPrice.setText(String.format("合计 %1$s", order.totalPrice.formattedValue));
            } else if (subOrder.deliveryCost!=null && subOrder.deliveryCost.value >0){
                holder.tvTotalPrice.setText(String.format("(含运费)合计 %1$s", order.totalPrice.formattedValue));
            }

            // The button is hidden explicitly in the other cases because a recycled holder may
            // still have it visible from an earlier order.
            if (subOrder.statusDisplay.equals("completed") || subOrder.statusDisplay.equals("shipped")){
                holder.btnGoDelivery.setVisibility(View.VISIBLE);
                holder.btnGoDelivery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.goToDelivery(position);
                    }
                });
            }else {
                holder.btnGoDelivery.setVisibility(View.GONE);
            }

            // This listener is reassigned for each sub-order, but every assignment forwards the
            // same position, so the last one is equivalent to the first.
            holder.btnGotoPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.goToPay(position);
                }
            });

            for (OrderProducts products : subOrder.productListWsDTO.orderProducts) {
                // LayoutInflater.inflate with a non-null root attaches the layout to that root and
                // returns the root, so view is a fresh RelativeLayout wrapping the product row,
                // and the lookups below search inside it.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_pre_product_item, new RelativeLayout(context));
                ImageView ivImg = (ImageView) view.findViewById(R.id.iv_product_img);
                TextView tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
                TextView tvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
                TextView tvProductAmount = (TextView) view.findViewById(R.id.tv_product_amount);

                holder.llProductItem.addView(view);

                ImageLoad.loadImg(context, 1000, ivImg, products.product.getProductIcon());

                tvProductName.setText(products.product.name);
                tvProductPrice.setText(((ProductBase)products.product).price.formattedValue);
                tvProductAmount.setText(String.format("x %1$s", products.quantity));

                // Quantities sum across all sub-orders, e.g. a product with quantity 2 and one
                // with quantity 3 give 5.
                productQuality = productQuality + products.quantity;
            }
        }
        // Set after both loops so the count covers every product of every sub-order.
        holder.tvProductAmount.setText(String.format("共%1$s件", productQuality));

    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    public class OrderPreListViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrderCode;
        TextView tvOrderStatus;
        LinearLayout llProductItem;
        TextView tvProductAmount;
        TextView tvTotalPrice;
        Button btnGoDelivery;
        Button btnGoDetail;
        Button btnGotoPay;


        public OrderPreListViewHolder(View itemView) {
            super(itemView);
            tvOrderCode = (TextView) itemView.findViewById(R.id.tv_order_code);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
            llProductItem = (LinearLayout) itemView.findViewById(R.id.ll_product_item);
            tvProductAmount = (TextView) itemView.findViewById(R.id.tv_product_amount);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tv_total_price);
            btnGoDelivery = (Button) itemView.findViewById(R.id.btn_go_delivery);
            btnGoDetail = (Button) itemView.findViewById(R.id.btn_go_detail);
            btnGotoPay = (Button) itemView.findViewById(R.id.btn_goto_pay);
        }
    }

    /**
     * Replaces the list, which may be null and then shows no cards, and rebinds every card.
     */
    public void setData(List<Order>list){
        this.orderList=list;
        notifyDataSetChanged();
    }

    /**
     * Each callback receives the adapter position of the card, which the caller maps back to its
     * own order list.
     */
    public interface OrderPreListListener {
        void goToDelivery(int position);

        void goToDetail(int position);

        void goToPay(int position);
    }
}
