/*
 * Loads one order by the code passed in the launching intent and renders it into four containers:
 * product rows, voucher codes, store cards and a message block per sub-order. onCreate calls
 * initView, which binds the views and starts loadData. Only a successful response with non-null
 * data reaches setData, which fills the header and then runs each builder in turn. Every builder
 * walks order.subOrderWsDTO and clears its container first, so running setData again replaces rows
 * instead of appending them. The go-pay button hands the order code and the price field to
 * PaymentActivity, and price is set only while the message block is built.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.order.CheckSalesVouchers;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Order;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProductList;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProducts;
import com.lorvodor.hxyxtoto.model.response.hybris.order.SubOrder;
import com.lorvodor.hxyxtoto.model.response.hybris.order.YxtShopSecondWsDTO;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.QRCodeActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailGroupActivity;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.Utils;

public class OrderGroupListDetailActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvOrderCode;
    private TextView tvOrderCreateTime;
    private LinearLayout llSuborderContent;
    private LinearLayout llQrContent;

    private LinearLayout llAddressContent;
    private LinearLayout llOrderMessageContent;
    private RelativeLayout rlGoPay;
    private Button btnGoPay;
    /**
     * Read once from the "order_code" extra; it is the request key, the code shown in the header
     * and the code sent on to payment.
     */
    private String orderCode;
    /**
     * Holds response.data from the last successful load; setData and every builder read it without
     * a null check, so they run only after loadData has confirmed it is non-null.
     */
    private Order order;
    /**
     * Assigned only inside llOrderMessageContent, to order.totalPrice, so it has a value only
     * after at least one sub-order row has been built; onClick reads price.value from it.
     */
    private Price price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_group_detail);
        initView();
    }

    private void initView() {
        orderCode = getIntent().getStringExtra("order_code");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        tvOrderCreateTime = (TextView) findViewById(R.id.tv_order_time);
        llSuborderContent = (LinearLayout) findViewById(R.id.ll_suborder_content);
        llQrContent = (LinearLayout) findViewById(R.id.ll_qr_content);
        llAddressContent = (LinearLayout) findViewById(R.id.ll_address_content);
        llOrderMessageContent = (LinearLayout) findViewById(R.id.ll_order_message_content);
        rlGoPay = (RelativeLayout) findViewById(R.id.rl_go_pay);
        btnGoPay = (Button) findViewById(R.id.btn_go_pay);
        // Both buttons go to onClick below, which switches on the view id.
        btnGoPay.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The request starts as soon as the views are bound, and nothing past the layout is filled
        // until it returns.
        loadData(orderCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_go_pay:
                Intent intent = new Intent(context, PaymentActivity.class);
                intent.putExtra("order_code", orderCode);
                // The type extra is a fixed 1, and unlike goPay on the list screen no isTuanGou
                // extra is added.
                intent.putExtra("order_price", price.value);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    private void loadData(String orderCode) {
        // A new loading dialog is made for each call and dismissed in both callbacks.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.OrderModule.getOrderGroupDetail(context, tag, orderCode, new ResponseCallback<OrderHybris>() {
            @Override
            public void onRequestSuccess(OrderHybris response) {
                dialog.dismiss();
                order = response.data;
                // A success whose data is null leaves every container unfilled, the same as a
                // failure, which only closes the dialog.
                if (order != null) {
                    setData();
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
            }
        });
    }

    private void setData() {
        tvOrderCode.setText(String.format(context.getString(R.string.order_code), orderCode));
        tvOrderCreateTime.setText(String.format(context.getString(R.string.order_create_time), DateUtils.getOrderCreateDate(order.creationtime)));
        // Order matters for price: buildPackContent and buildQR never touch it, and
        // llOrderMessageContent, run last, is where it gets set.
        buildPackContent();
        // The voucher block is built only when the status string equals one of these five labels;
        // for any other status llQrContent keeps whatever it held.
        if (order.orderStatus().equals("已付款")
                || order.orderStatus().equals("待发货")
                || order.orderStatus().equals("已发货")
                || order.orderStatus().equals("已完成")
                || order.orderStatus().equals("处理中"))
            buildQR();
        storeAddress();
        llOrderMessageContent();
    }

    private void llOrderMessageContent() {
        // Cleared first so that a repeated setData does not stack duplicate rows.
        llOrderMessageContent.removeAllViews();
        for (final SubOrder subOrder : order.subOrderWsDTO) {
            // With a non-null root, inflate attaches the layout to that new LinearLayout and
            // returns the wrapper, so view is the wrapper; findViewById still finds the inner
            // widgets, and the wrapper is what gets added to the container.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_detail_order_message, new LinearLayout(context));
            TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            TextView tvPayTime = (TextView) view.findViewById(R.id.tv_pay_time);
            TextView tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
            TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
            // Every row prints the total of the whole order, not an amount per sub-order, so with
            // two sub-orders both rows show the same total.
            price = order.totalPrice;
            OrderProductList orderProductList = subOrder.productListWsDTO;
            // shows the quantity of the last product in the sub-order
            int quantity = 0;
            // With products of quantity 2 and then 5 the row shows 5; with no products it shows 0.
            for (OrderProducts products : orderProductList.orderProducts)
                quantity = products.quantity;
            if (!TextUtils.isEmpty(subOrder.mobileForTuangou))
                tvPhone.setText("手机号码：" + subOrder.mobileForTuangou);
            else
                tvPhone.setText("手机号码：--");
            // canPay takes precedence over paymentTime, so an order that can still be paid shows
            // the not-yet-paid text even if the sub-order carries a time.
            if (order.canPay())
                tvPayTime.setText("支付时间：亲 你还未支付！");
            else if (!TextUtils.isEmpty(subOrder.paymentTime)) {
                tvPayTime.setText("支付时间：" + DateUtils.getOrderCreateDate(subOrder.paymentTime));
            } else {
                tvPayTime.setText("支付时间：--");
            }
            tvTotal.setText("总价：" + Utils.priceFormat(price));
            tvQuantity.setText("数量：" + quantity);
            llOrderMessageContent.addView(view);
        }
    }

    private void storeAddress() {
        llAddressContent.removeAllViews();
        for (final SubOrder subOrder : order.subOrderWsDTO) {
            // Sub-orders without a shop list are skipped; otherwise one card is added for each
            // shop in the list.
            if (subOrder.yxtShopSecondWsDTO != null) {
                for (final YxtShopSecondWsDTO yxtShopSecond : subOrder.yxtShopSecondWsDTO) {
                    View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_detail_store_information, new LinearLayout(context));
                    TextView tvStoreName = (TextView) view.findViewById(R.id.tv_store_name);
                    TextView tvAddress = (TextView) view.findViewById(R.id.tv_address_contents);
                    TextView tvServiceTime = (TextView) view.findViewById(R.id.tv_service_time_contents);
                    TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone_number);
                    tvStoreName.setText(yxtShopSecond.shopName);
                    tvAddress.setText(yxtShopSecond.address);
                    tvServiceTime.setText(yxtShopSecond.businessHours);
                    tvPhone.setText(yxtShopSecond.tel);
                    // The listener captures this shop's entry, so each card dials its own tel
                    // through Utils.callPhone.
                    tvPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.callPhone(context, yxtShopSecond.tel);
                        }
                    });
                    llAddressContent.addView(view);
                }
            }
        }
    }

    private void buildQR() {
        llQrContent.removeAllViews();
        // A single voucher layout is inflated and added once, and every voucher of every sub-order
        // becomes a ticket row inside its ll_voucher_content.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voucher_code, new LinearLayout(context));
        TextView tvEffectiveDate = (TextView) view.findViewById(R.id.tv_effective_date);
        llQrContent.addView(view);
        for (final SubOrder subOrder : order.subOrderWsDTO)
            for (final CheckSalesVouchers checkSalesVouchers : subOrder.checkSalesVouchers) {
                final LinearLayout llVoucherContent = (LinearLayout) view.findViewById(R.id.ll_voucher_content);
                View vi = LayoutInflater.from(context).inflate(R.layout.layout_ticket_no, new LinearLayout(context));
                TextView tvTicketCode = (TextView) vi.findViewById(R.id.tv_ticket_code);
                // The shared effective-date field is overwritten on each pass, so it ends up
                // showing the availableTime of the last voucher visited.
                tvEffectiveDate.setText(checkSalesVouchers.availableTime);
                tvTicketCode.setText("券号:" + checkSalesVouchers.voucherCode);
                // Tapping a ticket opens QRCodeActivity with that voucher's own code, captured by
                // the listener.
                tvTicketCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QRCodeActivity.class);
                        intent.putExtra("voucherCode", checkSalesVouchers.voucherCode);
                        startActivity(intent);
                    }
                });
                llVoucherContent.addView(vi);
            }
    }

    private void buildPackContent() {
        llSuborderContent.removeAllViews();
        for (final SubOrder subOrder : order.subOrderWsDTO) {
            // One product row is built per product across all sub-orders, grouped in sub-order
            // order.
            for (final OrderProducts orderProducts : subOrder.productListWsDTO.orderProducts) {
                final ProductBase mProduct = orderProducts.product;
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_detail_product_message, new LinearLayout(context));
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_product_icon);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_product_price);
                ImageLoad.loadImg(context, 1000, ivIcon, orderProducts.product.getProductIcon());
                tvName.setText(mProduct.name);
                tvPrice.setText(Utils.priceFormat(orderProducts.basePrice));
                // The product code travels in the view tag and the click handler reads it back
                // with getTag, while the name and image URL come from the captured objects.
                ivIcon.setTag(mProduct.code);
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String productCode = v.getTag().toString();
                        Intent intent = new Intent(context, ProductDetailGroupActivity.class);
                        intent.putExtra("product_code", productCode);
                        intent.putExtra("image_url", orderProducts.imagesUrl);
                        intent.putExtra("product_name", mProduct.name);
                        startActivity(intent);
                    }
                });
                llSuborderContent.addView(view);
            }
        }
        // The pay bar shows only when order.canPay() holds, the same test that puts the unpaid
        // text in the message rows.
        if (order.canPay())
            rlGoPay.setVisibility(View.VISIBLE);
        else
            rlGoPay.setVisibility(View.GONE);

    }
}
