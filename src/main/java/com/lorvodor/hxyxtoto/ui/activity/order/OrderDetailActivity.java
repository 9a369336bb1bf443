/*
 * Shows the details of one order, fetched by the code passed in the "order_code" intent extra.
 * onCreate binds the views and starts loadData. On success, setData fills the totals and
 * buildPackContent draws each sub-order with its products, address and action links. After that,
 * loadInvoiceData asks for the invoice of the last sub-order, and setInvoiceData fills the invoice
 * panel. The fields order, subOrderCodeInvoice and mainValue carry data between these steps, so
 * the order of the calls matters.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Invoice;
import com.lorvodor.hxyxtoto.model.response.hybris.order.InvoiceHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Order;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderAddress;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProductList;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProducts;
import com.lorvodor.hxyxtoto.model.response.hybris.order.QuickAddressWsDTO;
import com.lorvodor.hxyxtoto.model.response.hybris.order.SubOrder;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * Uses the context and tag supplied by BaseActivity and registers itself as the click listener for
 * four views, so onClick must tell them apart by view id.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Overwritten for every sub-order in buildPackContent, so after the loop it holds the last
     * sub-order's code, and only that sub-order's invoice is requested.
     */
    private String subOrderCodeInvoice;
    private ImageButton btnBack;
    private String orderCode;
    private TextView tvOrderCacheName, tvOrderCachePhone, tvOrderCacheAddress,
            tvOrderPayType, tvOrderExpressType, tvOderInvoiceType, tvMainValue, tvDiscountValue, tvDeliveryValue, tvInvoiceType,
            tvInvoicedName,tvInvoiceCode,tvInvoiceDate,tvInvoiceNumber,tvInvoiceFlushNumber,tvCheckCode;
    private Order order;
    private LinearLayout llSuborderContent,llInvoice;
    private RelativeLayout payLayout,rlInvoiceContents;
    private Button btnPay;
    private boolean isVisiable;
    /**
     * Stays 0 until setData copies the order total into it; the pay button sends this value as
     * "order_price".
     */
    private float mainValue;
    private ScrollView orderContent;
    private int screenWidth;
    private OrderProductList productList;
    private RelativeLayout rlAddressShow;
    private OrderAddress orderAddress;
    private QuickAddressWsDTO quickAddress;
    /**
     * Becomes true after any successful detail load, even if nothing was edited, and makes
     * onBackPressed report RESULT_OK.
     */
    private boolean isChanged = false;
    /**
     * Filled only once, with the first sub-order's code, because the null check skips every later
     * sub-order.
     */
    private String cancelCode;
    /**
     * Replaced by each invoice response and read by setInvoiceData right after it is assigned.
     */
    public Invoice invoice;

    @Override
    public void onBackPressed() {
        // Without a successful load no result is set, so the caller gets the default cancelled
        // result.
        if (isChanged)
            setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The detail request starts from here, so it runs again every time the activity is
        // created, including after recreation.
        initView();
    }

    private void initView() {
        // If the extra is missing this is null, and it is passed unchanged to both the detail
        // request and the payment screen.
        orderCode = getIntent().getStringExtra("order_code");
        screenWidth = Utils.getScreenWidth(context);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvOrderCacheName = (TextView) findViewById(R.id.tv_name);
        tvOrderCachePhone = (TextView) findViewById(R.id.tv_phone);
        tvOrderCacheAddress = (TextView) findViewById(R.id.tv_address_info);
        tvOrderPayType = (TextView) findViewById(R.id.tv_pay_name);
        tvOrderExpressType = (TextView) findViewById(R.id.tv_express_type);
        tvOderInvoiceType = (TextView) findViewById(R.id.tv_invoice_name);
        tvMainValue = (TextView) findViewById(R.id.tv_main_price);
        tvDiscountValue = (TextView) findViewById(R.id.tv_discount_price);
        tvDeliveryValue = (TextView) findViewById(R.id.tv_delivery_price);
        orderContent = (ScrollView) findViewById(R.id.order_detail_contents);
        payLayout = (RelativeLayout) findViewById(R.id.rl_go_pay);
        btnPay = (Button) findViewById(R.id.btn_go_pay);
        rlAddressShow = (RelativeLayout) findViewById(R.id.rl_address_show);
        llSuborderContent = (LinearLayout) findViewById(R.id.ll_suborder_content);

        tvCheckCode = (TextView) findViewById(R.id.tv_check_code);
        tvInvoiceType = (TextView) findViewById(R.id.tv_invoiced_type);
        tvInvoiceCode = (TextView) findViewById(R.id.tv_invoice_code);
        tvInvoiceDate = (TextView) findViewById(R.id.tv_invoice_date);
        tvInvoiceFlushNumber = (TextView) findViewById(R.id.tv_invoice_flush_number);
        tvInvoiceNumber = (TextView) findViewById(R.id.tv_invoice_number);
        tvInvoicedName = (TextView) findViewById(R.id.tv_invoiced_name);
        rlInvoiceContents = (RelativeLayout) findViewById(R.id.invoice_contents);
        llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);


        btnPay.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvOderInvoiceType.setOnClickListener(this);
        rlInvoiceContents.setOnClickListener(this);

        // Runs last, so every view field is bound before the response callbacks write to them.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_pay:
                // Passes the order code, the float total taken from mainValue, and a fixed "type"
                // of 0 to the payment screen.
                Intent intent = new Intent(context, PaymentActivity.class);
                intent.putExtra("order_code", orderCode);
                intent.putExtra("order_price", mainValue);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.btn_back:
                // Shares the system back path so that the result to the caller is reported the
                // same way.
                onBackPressed();
                break;
            case R.id.tv_invoice_name:
                //查看发票明细

                llInvoice.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loadData() {
        // The loading dialog must be dismissed in both callbacks, or it stays on screen.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.OrderModule.getOrderDetail(context, tag, orderCode, new ResponseCallback<OrderHybris>() {

            @Override
            public void onRequestSuccess(OrderHybris result) {
                dialog.dismiss();
                // Set before the null check, so even an empty response marks the order as loaded
                // for the caller.
                isChanged = true;
                order = result.data;
                // When data is null, setData is skipped and the content views stay as they were
                // inflated.
                if (order != null)
                    setData();
            }

            @Override
            public void onRequestFailed(ErrorInfo result) {
                dialog.dismiss();
            }
        });
    }

    private void loadInvoiceData() {


        // Reads subOrderCodeInvoice, so it must run after buildPackContent has set it.
        HttpLoad.OrderModule.getOrderDetailInvoice(context, tag, subOrderCodeInvoice, new ResponseCallback<InvoiceHybris>() {
            @Override
            public void onRequestSuccess(InvoiceHybris result) {

                  // The response data goes straight into the shared field and then to
                  // setInvoiceData, with no null check.
                  invoice = result.data;
                  setInvoiceData();

            }

            @Override
            public void onRequestFailed(ErrorInfo result) {
                // On failure the invoice entry is disabled and shows a fixed label instead of a
                // link.
                tvOderInvoiceType.setEnabled(false);
                tvOderInvoiceType.setText("无需发票");

            }
        });
    }

    private void setData() {
        //设置金额
        tvMainValue.setText(Utils.priceFormat(order.totalPrice));
        // Keeps the raw numeric total for the payment intent, while the view above shows the
        // formatted price.
        mainValue = order.totalPrice.value;

        tvDeliveryValue.setText(Utils.priceFormat(order.deliveryCost));
        tvDiscountValue.setText(Utils.priceFormat(order.totalDiscount));

        // Must come before loadInvoiceData, because this call sets the sub-order code that the
        // invoice request uses.
        buildPackContent();

        loadInvoiceData();


    }

    private void setInvoiceData() {
        // Treats both a real null and the literal text "null" as "no invoice yet".
        if (invoice.invoiceFlushNumber != null && !invoice.invoiceFlushNumber.equals("null")) {
            tvOderInvoiceType.setEnabled(true);
            rlInvoiceContents.isClickable();
            tvOderInvoiceType.setText("查看发票");

            // The invoice type comes from the order's own invoice object, not from the invoice
            // response; the other lines use the response.
            tvInvoiceType.setText("发票类型：" + order.invoice.invoicedTitle);
            tvInvoicedName.setText("发票抬头：" + invoice.invoicedName);
            tvInvoiceCode.setText("发票代码：" + invoice.invoiceCode);

            tvInvoiceDate.setText("开票日期：" + invoice.invoiceDate);
            tvInvoiceNumber.setText("发票号码：" + invoice.invoiceNumber);
            tvInvoiceFlushNumber.setText("流水号：" + invoice.invoiceFlushNumber);

            tvCheckCode.setText("校验码：" + invoice.checkCode);

        } else {
            // While the flush number is missing, the entry stays disabled with an in-progress
            // label, and this code makes no retry.
            tvOderInvoiceType.setEnabled(false);
            tvOderInvoiceType.setText("出票中...");
        }
    }

    private void buildPackContent() {
        // Clears earlier rows so that a second build does not duplicate the sub-orders.
        llSuborderContent.removeAllViews();

        for (final SubOrder subOrder : order.subOrderWsDTO) {

            //子订单顶部布局
            View subOrderView = LayoutInflater.from(context).inflate(R.layout.layout_orderdetail_suborder_item, new LinearLayout(context));
            // With a non-null root, inflate attaches the item to the new LinearLayout and returns
            // that wrapper; lookups search inside it, and the wrapper is what gets added later.
            TextView tvPackName = (TextView) subOrderView.findViewById(R.id.tv_pack_name);
            TextView tvPackLogistical = (TextView) subOrderView.findViewById(R.id.tv_pack_logistical);
            TextView tvPackReview = (TextView) subOrderView.findViewById(R.id.tv_pack_review);

            TextView tvPackStatus = (TextView) subOrderView.findViewById(R.id.tv_pack_status);
            TextView tvPackReviewComplete = (TextView) subOrderView.findViewById(R.id.tv_pack_review_complete);
            TextView tvSuborderValue = (TextView) subOrderView.findViewById(R.id.tv_suborder_value);
            TextView tvDeliveryName = (TextView) subOrderView.findViewById(R.id.tv_delivery_name);
            TextView tvChildOrderCode = (TextView) subOrderView.findViewById(R.id.tv_child_order_code);
            TextView tvChildOrderDate = (TextView) subOrderView.findViewById(R.id.tv_child_order_date);

            LinearLayout productListContent = (LinearLayout) subOrderView.findViewById(R.id.ll_product_list_content);
            TextView tvComplainEntrance = (TextView) subOrderView.findViewById(R.id.tv_complain_entrance);

            // Only the first sub-order's code is kept.
            if (cancelCode == null)
                cancelCode = subOrder.code;
            tvChildOrderCode.setText(String.format("订单编号：%1$s", subOrder.code));
            // Strips the "T" separator and a "+0800" suffix, so "yyyy-MM-ddTHH:mm:ss+0800" becomes
            // "yyyy-MM-dd HH:mm:ss"; other offsets stay in the text.
            tvChildOrderDate.setText(String.format("提交时间：%1$s", order.creationtime.replace("T", " ").replace("+0800", "")));
            if (subOrder.orderType.equals("QUICKPICKUP")) {
                tvPackName.setText("示例药房自营");
            } else {
                tvPackName.setText(subOrder.orderSupplierName);
            }

            // Reassigned on every pass, so the value left after the loop is the last sub-order's
            // code.
            subOrderCodeInvoice=subOrder.code;
            tvDeliveryName.setText(subOrder.deliveryMode.name);
            // The sub-order total is formatted first and then inserted into the suborder_value
            // string resource.
            tvSuborderValue.setText(String.format(context.getString(R.string.suborder_value), Utils.priceFormat(subOrder.totalPriceFormattedValue)));

            //设置地址信息
            if (!subOrder.orderType.equals("QUICKPICKUP")) {
                //非自提
                orderAddress = subOrder.deliveryAddressWsDTO;
                // The address header is shared by the whole screen, so each sub-order overwrites
                // it and the last one processed is what stays visible.
                tvOrderCacheName.setText(orderAddress.firstName);
                tvOrderCachePhone.setText(orderAddress.cellphone);

                // Only a null district is replaced with an empty string; region, city, street and
                // line1 go into the address_set format unchanged.
                tvOrderCacheAddress.setText(String.format(context.getString(R.string.address_set), orderAddress.regionName, orderAddress.cityDataName, orderAddress.cityDistrict == null ? "" : orderAddress.cityDistrict, orderAddress.streetDataName, orderAddress.line1));
            }

            //设置自提信息
            if (subOrder.orderType.equals("QUICKPICKUP")) {
                //自提
                quickAddress = subOrder.quickAddressWsDTO;
                // The address block is hidden when the pickup data or its store address is
                // missing, and nothing here makes it visible again.
                if (quickAddress == null) {
                    rlAddressShow.setVisibility(View.GONE);
                } else if (quickAddress.storeAddress == null) {
                    rlAddressShow.setVisibility(View.GONE);
                } else {
                    tvOrderCacheName.setText(quickAddress.customerName);
                    tvOrderCachePhone.setText(quickAddress.customerCelPhone);
                    tvOrderCacheAddress.setText(quickAddress.storeAddress);
                }
            }


            // The logistics link appears only for SHIPPED or COMPLETED sub-orders.
            if (subOrder.orderStatusWsDTO.code.equals("SHIPPED") || subOrder.orderStatusWsDTO.code.equals("COMPLETED")) {
                tvPackLogistical.setVisibility(View.VISIBLE);
            }
            // hasReviewed is a nullable Boolean, and null counts as not reviewed; the review entry
            // is offered only for COMPLETED sub-orders that are not yet reviewed.
            if (subOrder.hasReviewed != null && subOrder.hasReviewed) {
                tvPackReviewComplete.setVisibility(View.VISIBLE);
            } else {
                if (subOrder.orderStatusWsDTO.code.equals("COMPLETED"))
                    tvPackReview.setVisibility(View.VISIBLE);
            }

            // The shared field is overwritten per sub-order; the product loop below reads the
            // current one.
            productList = subOrder.productListWsDTO;

            // The listeners capture the final loop variable, so each row's links use their own
            // sub-order code.
            tvPackLogistical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderLogisticalActivity.class);
                    intent.putExtra("subOrderCode", subOrder.code);
                    startActivity(intent);
                }
            });

            tvComplainEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every sub-order's complaint link makes the same call, with null arguments.
                    LinkToUtils.xnService(context, null, null);
                }
            });
            tvPackReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderReviewActivity.class);
                    intent.putExtra("subOrderCode", subOrder.code);
                    // The product list is sent to the review screen as a JSON string, not as an
                    // object.
                    intent.putExtra("productList", Utils.toJsonString(subOrder.productListWsDTO));
                    startActivity(intent);
                }
            });

            // The sub-order row is added before its products; they go into its inner
            // productListContent container.
            llSuborderContent.addView(subOrderView);

            for (OrderProducts products : productList.orderProducts) {

                final ProductBase mProduct = products.product;

                View productItemView = LayoutInflater.from(context).inflate(R.layout.layout_order_list_item, new LinearLayout(context));
                TextView tvProductTitle = (TextView) productItemView.findViewById(R.id.tv_product_title);
                TextView tvValue = (TextView) productItemView.findViewById(R.id.tv_value);
                ImageView ivProductIcon = (ImageView) productItemView.findViewById(R.id.iv_product_icon);
                ImageView ivBusinessType = (ImageView) productItemView.findViewById(R.id.iv_business_type);

                tvProductTitle.setText(mProduct.name);
                tvValue.setText(String.format(context.getString(R.string.unitprice), Utils.priceFormat(products.basePrice), String.valueOf(products.quantity)));
                ImageLoad.loadImg(context, 1000, ivProductIcon, products.product.getProductIcon());

                int businessTypes = products.product.getBusinessTypes();
                // A value of -1 means no badge; any other value is used as a background resource.
                if (businessTypes != -1)
                ivBusinessType.setBackgroundResource(businessTypes);

                // The product code is kept as the icon's tag.
                ivProductIcon.setTag(mProduct.code);
                ivProductIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.goToProductDetail(context, mProduct);
                    }
                });
                // The icon is a square one fifth of the screen width; on a 1080 px screen that is
                // 216 by 216 px.
                ivProductIcon.getLayoutParams().height = screenWidth / 5;
                ivProductIcon.getLayoutParams().width = screenWidth / 5;
                productListContent.addView(productItemView);
            }
        }


        // The pay bar appears only when the order reports it can be paid, and the scroll view with
        // the content is shown only after every sub-order has been built.
        if (order.canPay())
            payLayout.setVisibility(View.VISIBLE);

        //显示订单内容
        orderContent.setVisibility(View.VISIBLE);


    }
}
