/*
 * Renders a list of orders, each row showing creation date, total price, a status text, the total
 * unit count and one block per sub-order with its supplier name, sub-order value and a horizontal
 * nested product list. The fields totalPrice and productQuantity are shared scratch state
 * rewritten on every bind, so they hold only the last bound order's values. Taps on the detail and
 * pay buttons pass the bind-time position to the orderGroupList listener, and the pay button shows
 * only when Order.canPay() is true.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.order.OrderProductItemEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Order;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProducts;
import com.lorvodor.hxyxtoto.model.response.hybris.order.SubOrder;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderGroupListAdapter extends RecyclerView.Adapter<OrderGroupListAdapter.OrderGroupListViewHolder> {

    private Context context;
    private List<Order> groupList;
    private orderGroupList listener;
    /**
     * Holds the total of the order being bound; it is overwritten on each bind and read right
     * after.
     */
    private Price totalPrice;
    /**
     * Running unit count for the order being bound, reset to 0 before the sub-order loop.
     */
    private int  productQuantity;

    public OrderGroupListAdapter(Context context, List<Order> groupList, orderGroupList listener) {
        this.context = context;
        this.groupList = groupList;
        this.listener = listener;
    }

    @Override
    public OrderGroupListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderGroupListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_order_group_list,parent,false));
    }

    @Override
    public void onBindViewHolder(OrderGroupListViewHolder holder, final int position) {

        // groupList is non-null here because getItemCount reports zero for null.
        final Order order = groupList.get(position);

        //订单创建时间
        holder.tvOrderDate.setText(String.format(context.getString(R.string.order_create_time),
                DateUtils.getOrderCreateDate(order.creationtime)));

        //订单总价
        totalPrice = order.totalPrice;
        // Utils.priceFormat turns the order's Price into the text placed into the order_value
        // string.
        holder.tvValue.setText(String.format(context.getString(R.string.order_value),
                Utils.priceFormat(totalPrice)));


        //订单详情
        holder.goOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener ignores the tap; the position is the one captured when this row
                // was bound.
                if (listener != null) {
                    listener.goDetail(position);
                }
            }
        });
        //订单付款
        holder.brnOrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goPay(position);
                }
            }
        });

        //分包子单
        holder.orderProductList.removeAllViews();

        // Old sub-order blocks of this recycled row are cleared above and the count restarts here;
        // without either, blocks and units from earlier orders would add up.
        productQuantity = 0;

        // subOrderWsDTO is iterated without a null check, so every order must carry a sub-order
        // list; an empty one leaves no blocks and a count of 0.
        for (SubOrder subOrder : order.subOrderWsDTO) {

            List<OrderProductItemEntry> itemEntries = new ArrayList<>();
            // With a new LinearLayout as root and the default attach flag, inflate returns that
            // wrapper holding the layout, so the lookups below search it and the wrapper is what
            // gets added.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_order_status,new LinearLayout(context));
            TextView packageName = (TextView) view.findViewById(R.id.tv_pack_name);
            TextView suborderValue = (TextView) view.findViewById(R.id.tv_suborder_value);
            RecyclerView pakageRecyclerView = (RecyclerView) view.findViewById(R.id.rv_product_list);

            packageName.setText(subOrder.orderSupplierName);

            suborderValue.setText(String.format(context.getString(R.string.suborder_value),
                    Utils.priceFormat(subOrder.totalPriceFormattedValue)));

            // The block is added before its products are collected; its nested RecyclerView gets
            // an adapter at the end of this iteration.
            holder.orderProductList.addView(view);

            // Units add up across all sub-orders: quantities 2 and 3 in one sub-order and 1 in
            // another give 6. Each line also becomes an OrderProductItemEntry of product and
            // basePrice for the nested list.
            for (OrderProducts orderProducts : subOrder.productListWsDTO.orderProducts) {
                productQuantity = productQuantity + orderProducts.quantity;

                ProductBase product = orderProducts.product;
                OrderProductItemEntry itemEntry = new OrderProductItemEntry(product,orderProducts.basePrice);
                itemEntries.add(itemEntry);

            }

            // Each sub-order gets its own adapter and horizontal layout manager, built fresh on
            // every bind.
            OrderManageProductAdapter productAdapter = new OrderManageProductAdapter(context,itemEntries);
            pakageRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            pakageRecyclerView.setAdapter(productAdapter);

        }

        //商品总数
        holder.tvDiscountValue.setText(String.format(context.getString(R.string.order_product_quantity),productQuantity));

        //付款按钮显示条件

        if (order.canPay()) {
            // Both branches set visibility so a recycled row does not keep the previous order's
            // pay button state.
            holder.brnOrderPay.setVisibility(View.VISIBLE);
        }else {
            holder.brnOrderPay.setVisibility(View.GONE);
        }
        //订单状态
        holder.tvOrderStatus.setText(order.orderStatus());
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, so onBindViewHolder never reads it.
        return groupList != null ? groupList.size() : 0;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setData(List<Order> data) {
        this.groupList = data;
        notifyDataSetChanged();
    }

    public class OrderGroupListViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderDate;
        TextView tvOrderStatus;
        TextView tvDiscountValue;
        TextView tvValue;
        Button brnOrderPay;
        LinearLayout orderProductList;
        Button goOrderInfo;

        public OrderGroupListViewHolder(View itemView) {
            super(itemView);
            tvOrderDate = (TextView) itemView.findViewById(R.id.tv_order_date);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
            tvDiscountValue = (TextView) itemView.findViewById(R.id.tv_discount_value);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            brnOrderPay = (Button) itemView.findViewById(R.id.brn_order_pay_see);
            orderProductList = (LinearLayout) itemView.findViewById(R.id.ll_order_list_content);
            goOrderInfo = (Button) itemView.findViewById(R.id.btn_order_detail);
        }
    }

    /**
     * Implemented by the host screen; both methods get the bind-time adapter position of the
     * order.
     */
    public  interface orderGroupList{
        void goDetail(int possition);
        void goPay(int possition);
    }
}
