/*
 * Renders the order management list: each row shows an order's creation date, total price and
 * total unit count, plus one block per sub-order with supplier name, value, that sub-order's
 * status and a horizontal nested product list. The pay, detail and cancel buttons report the
 * bind-time position through OrderListListener. Pay shows only when Order.canPay() is true and
 * cancel only when Order.canCancel() is true. The fields totalPrice and productQuantity are
 * scratch values overwritten each time a row is bound.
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

public class OrderManageListAdapter extends RecyclerView.Adapter<OrderManageListAdapter.OrderManageListViewHolder> {

    private Context context;
    private OrderListListener listener;
    private List<Order> orderList;
    /**
     * Total of the order being bound, overwritten each bind.
     */
    private Price totalPrice;
    /**
     * Unit count of the order being bound, reset to 0 before summing.
     */
    private int productQuantity;

    public OrderManageListAdapter(Context context, List<Order> orders, OrderListListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderList = orders;
    }

    @Override
    public OrderManageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderManageListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_order_list,parent,false));
    }

    @Override
    public void onBindViewHolder(OrderManageListViewHolder holder, final int position) {
        // orderList is non-null here because getItemCount reports zero for null.
        final Order order = orderList.get(position);
        //订单创建时间
        holder.orderDate.setText(String.format(context.getString(R.string.order_create_time),
                DateUtils.getOrderCreateDate(order.creationtime)));
        //订单总价
        totalPrice = order.totalPrice;
        holder.orderPrice.setText(String.format(context.getString(R.string.order_value),
                Utils.priceFormat(totalPrice)));
        //订单付款
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three buttons follow this pattern: a null listener ignores the tap,
                // otherwise the position captured at bind time is sent.
                if (listener != null) {
                    listener.goPay(position);
                }
            }
        });
        //订单详情
        holder.btnOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goOrderInfo(position);
                }
            }
        });
        //订单取消
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelOrder(position);
                }
            }
        });


        //分包子单
        holder.orderProductList.removeAllViews();

        // Old sub-order blocks were removed just above and the count restarts here; without both,
        // a recycled row would show the previous order's blocks and units added to this one's.
        productQuantity = 0;

        // subOrderWsDTO and each productListWsDTO are read without null checks, so every order
        // must carry them; an empty sub-order list leaves no blocks and a count of 0.
        for (SubOrder subOrder : order.subOrderWsDTO) {

            List<OrderProductItemEntry> itemEntries = new ArrayList<>();
            // A new LinearLayout as root with the default attach flag makes inflate return that
            // wrapper around the layout, which is searched and then added.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_order_suborder_item,new LinearLayout(context));
            TextView packageName = (TextView) view.findViewById(R.id.tv_pack_name);
            TextView suborderValue = (TextView) view.findViewById(R.id.tv_suborder_value);
            TextView suborderStatus = (TextView) view.findViewById(R.id.tv_order_status);
            RecyclerView pakageRecyclerView = (RecyclerView) view.findViewById(R.id.rv_product_list);

            // A missing supplier name falls back to a fixed placeholder label instead of a blank.
            packageName.setText(subOrder.orderSupplierName != null?subOrder.orderSupplierName :"谜之出品方");

            suborderValue.setText(String.format(context.getString(R.string.suborder_value),
                    Utils.priceFormat(subOrder.totalPriceFormattedValue)));

            // The status comes from SubOrder.orderStatus applied to the sub-order's own
            // statusDisplay, so blocks of one order can show different statuses.
            suborderStatus.setText(subOrder.orderStatus(subOrder.statusDisplay));

            holder.orderProductList.addView(view);


            // Units add up across all sub-orders: quantities 2 and 3 in one sub-order and 1 in
            // another give 6. Each line also becomes an OrderProductItemEntry of product and
            // basePrice.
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
        holder.productQuantity.setText(String.format(context.getString(R.string.order_product_quantity),productQuantity));

        // Both branches set visibility so a recycled row does not keep the previous order's pay
        // button.
        if (order.canPay()) {
            holder.btnPay.setVisibility(View.VISIBLE);
        }else {
            holder.btnPay.setVisibility(View.GONE);
        }

        // Cancel follows the same rule with Order.canCancel().
        if (order.canCancel()) {
            holder.btnCancel.setVisibility(View.VISIBLE);
        }else {
            holder.btnCancel.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setData(List<Order> data) {
        this.orderList = data;
        notifyDataSetChanged();
    }


    /**
     * The productQuantity field here is a TextView, separate from the adapter's int of the same
     * name that it displays.
     */
    public class OrderManageListViewHolder extends RecyclerView.ViewHolder {
        TextView orderDate;
        TextView orderPrice;
        TextView productQuantity;
        Button btnPay;
        Button btnOrderDetail;
        LinearLayout orderProductList;
        Button btnCancel;

        public OrderManageListViewHolder(View itemView) {
            super(itemView);
            orderDate = (TextView) itemView.findViewById(R.id.tv_order_date);
            orderPrice = (TextView) itemView.findViewById(R.id.tv_value);
            productQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            btnPay = (Button) itemView.findViewById(R.id.brn_order_pay_see);
            btnOrderDetail = (Button) itemView.findViewById(R.id.btn_order_detail);
            orderProductList = (LinearLayout) itemView.findViewById(R.id.ll_order_list_content);
            btnCancel = (Button) itemView.findViewById(R.id.btn_order_cancel);
        }
    }

    /**
     * Implemented by the host screen; each method receives the bind-time adapter position of the
     * order.
     */
    public interface OrderListListener{
        void goPay(int possition);
        void goOrderInfo(int possition);
        void cancelOrder(int possition);
    }
}
