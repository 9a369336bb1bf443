/*
 * Shows one prescription order: it takes a code from the launching intent, fetches the order
 * detail and the prescription info in two independent requests, and fills the screen from
 * whichever responses have arrived. Both success callbacks call updateOrderInfo, which redraws the
 * order section once order is set and the prescription number once prescription is set, so the two
 * responses may arrive in either order. Taps on the prescription row, the delivery button and the
 * pay button open other screens, passing the order code, the last sub-order's code or the order
 * total.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.PrescImgAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Order;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderAddress;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProducts;
import com.lorvodor.hxyxtoto.model.response.hybris.order.SubOrder;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PreImage;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PrescrInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PrescrOrderInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class OrderPrescriptionDetailActivity extends BaseActivity {
    private ImageButton btnBack;
    private LinearLayout llPrescriptionCode;
    private TextView tvOrderStatus;
    private TextView tvOrderCode;
    private TextView tvOrderCreateTime;
    private TextView tvPriceTotal;
    private TextView tvDeliveryPrice;
    private TextView tvPreTotal;
    private TextView tvUserName;
    private TextView tvUserPhoneNumber;
    private TextView tvUserAddress;

    private TextView tvPrescriptionId;
    private LinearLayout llPreProduct;
    private RecyclerView rvPrescImg;

    private Button btnGotoPay;
    private Button btnGoDelivery;

    /**
     * Holds the intent extra "subOrderCode" and is the key for both the order request and the
     * prescription request.
     */
    private String orderCode;
    private String supOrderCode;
    /**
     * Null until the order detail arrives. updateOrderInfo then sets it to the code of the last
     * sub-order, and the logistics and payment screens receive that value.
     */
    private String subOrderCode;
    private String preToken;

    private Order order;
    private PrescrOrderInfo prescription;
    private PrescImgAdapter imgAdapter;
    /**
     * Starts as null and is replaced by the prescription's image list when getPrescription
     * succeeds.
     */
    private List<PreImage> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_prescription_detail);

        initView();
    }

    private void initView(){
        // The extra named "subOrderCode" is stored as orderCode. If it is null, the order request
        // shows a toast and the prescription request returns without one.
        orderCode = getIntent().getStringExtra("subOrderCode");

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        llPrescriptionCode = (LinearLayout) findViewById(R.id.ll_pre_code);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        tvOrderCreateTime = (TextView) findViewById(R.id.tv_order_create_time);
        tvPriceTotal = (TextView) findViewById(R.id.tv_price_total);
        tvDeliveryPrice = (TextView) findViewById(R.id.tv_delivery_price);
        tvPreTotal = (TextView) findViewById(R.id.tv_pre_total);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserPhoneNumber = (TextView) findViewById(R.id.tv_user_phone_number);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        tvPrescriptionId = (TextView) findViewById(R.id.tv_pres_id);
        llPreProduct = (LinearLayout) findViewById(R.id.ll_pre_product);
        rvPrescImg = (RecyclerView) findViewById(R.id.rv_pre_img);
        btnGotoPay = (Button) findViewById(R.id.btn_goto_pay);
        btnGoDelivery = (Button) findViewById(R.id.btn_to_delivery);

        // The activity is the listener for all four views, and onClick tells them apart by view
        // id.
        llPrescriptionCode.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnGotoPay.setOnClickListener(this);
        btnGoDelivery.setOnClickListener(this);

        rvPrescImg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));
        // imgList is still null here, so the adapter starts empty until setData supplies the
        // images.
        imgAdapter = new PrescImgAdapter(context, imgList);
        rvPrescImg.setAdapter(imgAdapter);

        // Both requests start at once and neither waits for the other. Each one triggers its own
        // redraw.
        loadData();
        getPrescription();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_pre_code:
                // Until loadData succeeds there is no order code to pass, so the tap does nothing.
                if(order == null){
                    break;
                }
                rvPrescImg.removeAllViews();
                Intent toDetail = new Intent(context, PrescriptionDetailActivity.class);
                toDetail.putExtra("pre_token", preToken);
                // This reads order.code, so the tap is ignored until loadData has succeeded.
                // preToken is passed exactly as it is held here.
                toDetail.putExtra("orderCode", order.code);
                startActivity(toDetail);
                break;
            case R.id.btn_to_delivery:
                Intent toLogistical = new Intent(context, OrderLogisticalActivity.class);
                // This is the last sub-order's code, which is null if the order detail has not
                // loaded yet.
                toLogistical.putExtra("subOrderCode", subOrderCode);
                startActivity(toLogistical);
                break;
            case R.id.btn_goto_pay:
                Intent intentPay = new Intent(context, PaymentActivity.class);
                intentPay.putExtra("order_code", subOrderCode);
                // The price sent is the whole order's total, not a per-sub-order amount.
                intentPay.putExtra("order_price", order.totalPrice.value);
                intentPay.putExtra("type", 0);
                context.startActivity(intentPay);
                break;
            default:
                break;
        }
    }

    /**
     * 更新订单信息
     */
    private void updateOrderInfo(){
        // If the prescription response comes first, order is still null, so only the prescription
        // number below is written.
        if(order != null){
            tvOrderCode.setText(String.format("线下流水号 %1$s", order.code));
            tvOrderCreateTime.setText(String.format("下单时间：%1$s",
                    DateUtils.getOrderCreateDate(order.creationtime)));
            // Discount and delivery cost use the server's formatted strings with a fixed minus or
            // plus sign in front.
            tvPriceTotal.setText(String.format("- %1$s", order.totalDiscount.formattedValue));
            tvDeliveryPrice.setText(String.format("+ %1$s", order.deliveryCost.formattedValue));
            tvPreTotal.setText(order.totalPrice.formattedValue);

            // Each sub-order overwrites subOrderCode, the status text, the address and the button
            // visibility, and adds its products. When there is more than one sub-order, the last
            // one is used for payment and delivery.
            // This clears the rows from the earlier call, because updateOrderInfo runs once
            // per response and would otherwise add the products twice.
            llPreProduct.removeAllViews();
            for(SubOrder subOrder : order.subOrderWsDTO){
                subOrderCode = subOrder.code;

                // Maps server status strings to labels. For example "payment_captured",
                // "processing" and "picking" all show 待发货. Any status not listed here leaves the
                // previous label in place.
                if(subOrder.statusDisplay.equals("created")){
                    tvOrderStatus.setText("待付款");
                }else if(subOrder.statusDisplay.equals("cancelled")){
                    tvOrderStatus.setText("已取消");
                }else if(subOrder.statusDisplay.equals("payment_captured")
                        || subOrder.statusDisplay.equals("processing")
                        || subOrder.statusDisplay.equals("picking")){
                    tvOrderStatus.setText("待发货");
                }else if(subOrder.statusDisplay.equals("shipped")){
                    tvOrderStatus.setText("已发货");
                }else if(subOrder.statusDisplay.equals("completed")){
                    tvOrderStatus.setText("已完成");
                }

                OrderAddress address = subOrder.deliveryAddressWsDTO;
                tvUserName.setText(String.format("收货人：%1$s", address.firstName));
                tvUserPhoneNumber.setText(address.cellphone);
                // When there is no street name, it is left out. Otherwise it goes between the
                // district and line1. The parts are joined with no separator.
                if(address.streetDataName == null){
                    tvUserAddress.setText(address.cityDataName + address.cityDistrict + address.line1);
                }else{
                    tvUserAddress.setText(address.cityDataName + address.cityDistrict + address.streetDataName + address.line1);
                }

                for(OrderProducts product : subOrder.productListWsDTO.orderProducts){
                    // Because a non-null root is given, inflate attaches the item to the new
                    // RelativeLayout and returns that wrapper. The wrapper is what gets added to
                    // llPreProduct, and the findViewById calls search inside it.
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_pre_product_item,
                            new RelativeLayout(context));
                    ImageView ivProduct = (ImageView) view.findViewById(R.id.iv_product_img);
                    TextView tvProName = (TextView) view.findViewById(R.id.tv_product_name);
                    TextView tvProPrice = (TextView) view.findViewById(R.id.tv_product_price);
                    TextView tvProNum = (TextView) view.findViewById(R.id.tv_product_amount);

                    llPreProduct.addView(view);

                    ImageLoad.loadImg(context, 1000, ivProduct, product.product.getProductIcon());
                    tvProName.setText(product.product.name);
                    // The price is read through the ProductBase type, so product.product must be a
                    // ProductBase at runtime or the cast throws.
                    tvProPrice.setText(((ProductBase) product.product).price.formattedValue);
                    tvProNum.setText(String.format("x %1$s", product.quantity));
                }

                // Only shipped or completed sub-orders can open logistics, and only created
                // sub-orders can be paid. The two buttons are therefore never both visible, and
                // the last sub-order decides which one shows.
                if(subOrder.statusDisplay.equals("completed")
                        || subOrder.statusDisplay.equals("shipped")){
                    btnGoDelivery.setVisibility(View.VISIBLE);
                }else{
                    btnGoDelivery.setVisibility(View.GONE);
                }

                if(subOrder.statusDisplay.equals("created")){
                    btnGotoPay.setVisibility(View.VISIBLE);
                }else{
                    btnGotoPay.setVisibility(View.GONE);
                }
            }
        }

        // This runs on every call, whether or not order is loaded, so the prescription number
        // appears as soon as its own response arrives.
        if(prescription != null){
            tvPrescriptionId.setText(prescription.prescripNo);
        }
    }

    private void loadData() {
        // With no network it returns quietly, with no toast, no dialog and no retry.
        if(!Utils.isNetworkConnected(context)){
            return;
        }

        if(orderCode == null){
            ToastUtils.show(context, "订单不存在");
            return;
        }

        // The loading dialog is dismissed in both callbacks, so it never stays open after the
        // request ends.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.OrderModule.getOrderDetail(context, tag, orderCode, new ResponseCallback<OrderHybris>() {
            @Override
            public void onRequestSuccess(OrderHybris orderHybris) {
                dialog.dismiss();
                order = orderHybris.data;
                // This stores the top-level order code, separately from the sub-order code that
                // updateOrderInfo sets.
                supOrderCode = order.code;

                updateOrderInfo();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void getPrescription(){
        // Unlike loadData, this shows no loading dialog and no toast for a null code, so the user
        // sees only one message for a missing order.
        if(!Utils.isNetworkConnected(context)){
            return;
        }

        if(orderCode == null){
            return;
        }

        HttpLoad.Presription.getPrescriptionInfo(context, tag, orderCode, new ResponseCallback<PrescrInfoHybris>() {
            @Override
            public void onRequestSuccess(PrescrInfoHybris prescrInfoHybris) {
                prescription = prescrInfoHybris.data;
                // The list is replaced rather than merged, so a second response would swap out all
                // the images.
                imgList = prescription.images;

                imgAdapter.setData(imgList);

                updateOrderInfo();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // A failure here only shows a toast. The order section is still filled if the
                // other request succeeds.
                ToastUtils.show(context, errorInfo);
            }
        });
    }
}
