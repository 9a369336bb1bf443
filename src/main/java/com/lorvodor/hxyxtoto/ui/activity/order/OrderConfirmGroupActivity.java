/*
 * Shows a confirmation screen for buying one group product and places the order. initView reads
 * the product from the intent and the saved customer, then binds the views. It seeds the unit
 * price and starts the chain that every change runs: a quantity edit goes to onTextChanged, then
 * setButtonAddOrMin, then getProductDiscount, then updateGroupView. That chain reads the shared
 * fields buyNumber, productPrice, discountPrice, voucher and voucherCode. Choosing or deleting a
 * voucher recomputes the totals the same way. The pay button checks the phone number, then
 * createOrder sends the order and opens PaymentActivity on success.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProducts;
import com.lorvodor.hxyxtoto.model.response.hybris.order.SubOrder;
import com.lorvodor.hxyxtoto.model.response.hybris.product.GroupProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.Voucher;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
import com.lorvodor.hxyxtoto.ui.activity.voucher.VoucherSelectorActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * The activity is its own click listener and its own quantity text watcher, so onClick and
 * onTextChanged below serve the views that initView wires to `this`.
 */
public class OrderConfirmGroupActivity extends BaseActivity implements TextWatcher {

    private ImageButton btnBack;
    private EditText tvOrderCellphone;
    private ImageButton btnPhoneClear;
    private ImageButton btnMin;
    private ImageButton btnAdd;
    private EditText etQuantity;

    private RelativeLayout layoutCartCoupon;
    private TextView layoutCouponAdd;
    private LinearLayout layoutCouponDelete;
    private TextView tvCouponValue;
    private ImageButton btnCouponDelete;

    private ImageView ivEntryIcon;
    private TextView tvEntryName;
    private TextView tvEntryNumber;
    private TextView tvEntryBasePrice;//原价
    private TextView tvEntryPrice;//后台所传真正价格
    private TextView tvEntryPromotion;

    private TextView tvOrderProductPrice;//总金额
    private TextView tvOrderCoupon;//可使用优惠券金额
    private TextView tvOrderPrice;//用户需要支付的最终金额

    private Button btnGotoPay;

    private GroupProduct groupProduct;
    private ProductBase product;
    private Customer customer;

    /**
     * This is the phone number sent with the order. It starts from the saved customer and then
     * follows every edit of the phone field through the watcher set up in initView.
     */
    private String userPhone;
    private float productPrice = 0;//商品的单价
    private float discountPrice = 0f;//可使用优惠券的金额
    private int buyNumber = 1;//购买数量,默认为1

    /**
     * This holds the code string returned by the voucher selector and is empty when no voucher is
     * chosen. When both are set, the parsed voucher below wins over this string, both on screen
     * and in createOrder.
     */
    private String voucherCode = "";
    private Voucher voucher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_group);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        String productString = intent.getStringExtra("productGroup");
        // The product arrives as JSON in the "productGroup" extra. Its name, prices, promotion
        // info and code are all read from this object later.
        groupProduct = new Gson().fromJson(productString, GroupProduct.class);
        customer = Utils.getUserInfo(context);
        userPhone = customer.phoneNumber;

        btnBack = (ImageButton) findViewById(R.id.btn_back);//返回
        tvOrderCellphone = (EditText) findViewById(R.id.tv_order_cellphone);//电话号码
        btnPhoneClear = (ImageButton) findViewById(R.id.btn_phone_clear);//清除当前输入框的内容

        btnMin = (ImageButton) findViewById(R.id.ib_minus);//减少个数
        btnAdd = (ImageButton) findViewById(R.id.ib_add);//增加个数
        etQuantity = (EditText) findViewById(R.id.et_quantity);//当前个数


        layoutCartCoupon = (RelativeLayout) findViewById(R.id.layout_cart_coupon);//优惠券，有优惠券时显示
        layoutCouponAdd = (TextView) findViewById(R.id.layout_coupon_add);//无优惠券时显示
        layoutCouponDelete = (LinearLayout) findViewById(R.id.layout_coupon_delete);//删除优惠券
        tvCouponValue = (TextView) findViewById(R.id.tv_coupon_value);//优惠券名称
        btnCouponDelete = (ImageButton) findViewById(R.id.btn_coupon_delete);//删除优惠券

        ivEntryIcon = (ImageView) findViewById(R.id.iv_entry_icon);
        tvEntryName = (TextView) findViewById(R.id.tv_entry_name);//产品的名字
        tvEntryNumber = (TextView) findViewById(R.id.tv_entry_number);//购买的个数，这里默认一个
        tvEntryBasePrice = (TextView) findViewById(R.id.tv_entry_base_price);//以前传来的原价
        tvEntryPrice = (TextView) findViewById(R.id.tv_entry_price);//最终所传的价格
        tvEntryPromotion = (TextView) findViewById(R.id.tv_entry_promotion);//产品优惠，不一定会有

        tvOrderProductPrice = (TextView) findViewById(R.id.tv_order_product_price);//产品总价
        tvOrderCoupon = (TextView) findViewById(R.id.tv_order_coupon);//优惠券
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);//实际付款

        btnGotoPay = (Button) findViewById(R.id.btn_goto_pay);//去支付按钮

        btnCouponDelete.setVisibility(View.GONE);
        btnMin.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        layoutCouponDelete.setOnClickListener(this);
        layoutCouponAdd.setOnClickListener(this);
        layoutCartCoupon.setOnClickListener(this);
        btnCouponDelete.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnGotoPay.setOnClickListener(this);
        // This watcher is attached before the quantity is first set below, so that first setText
        // already runs the whole recompute chain.
        etQuantity.addTextChangedListener(this);
        tvOrderCellphone.setOnClickListener(this);
        btnPhoneClear.setOnClickListener(this);

        layoutCartCoupon.setEnabled(true);
        layoutCouponAdd.setEnabled(true);

        // Keeps userPhone in step with the field and shows the clear button only while the field
        // has text.
        tvOrderCellphone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userPhone = tvOrderCellphone.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    btnPhoneClear.setVisibility(View.GONE);
                } else {
                    btnPhoneClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The unit price is the promotion price when one exists, otherwise the regular price.
        // Every total and percentage discount multiplies this by buyNumber.
        if (groupProduct.promotionPrice != null) {
            productPrice = groupProduct.promotionPrice.value;
        } else {
            productPrice = groupProduct.price.value;
        }
        // setText fires onTextChanged, which sets buyNumber, updates the plus and minus buttons
        // and recomputes the discount and totals.
        etQuantity.setText(String.valueOf(buyNumber));
        setOrderAttribute();
        getProductDiscount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                onBackPressed();
                break;
            case R.id.layout_cart_coupon:
            case R.id.layout_coupon_add://跳转到可用优惠券的地方
                Intent intentCoupon = new Intent(context, VoucherSelectorActivity.class);
                // onActivityResult reacts to any OK result, not to this request code alone.
                startActivityForResult(intentCoupon, 2);
                break;
            case R.id.btn_coupon_delete:
                showDeleteVoucherDialog();
                break;
            case R.id.btn_goto_pay:
                // The empty check runs before the format check in Utils.isMobileNO. Either failure
                // shows a toast and sends no order.
                if (userPhone.equals("")) {
                    ToastUtils.show(context, "小主，电话不能为空！");
                    return;
                }
                if (!Utils.isMobileNO(userPhone)) {
                    ToastUtils.show(context, "请输入正确的手机号码");
                    return;
                }
                createOrder();
                break;
            case R.id.ib_add:
                // The setText re-enters onTextChanged, which clamps the value to 1..9999 and
                // recomputes. The explicit call below then repeats that refresh.
                buyNumber += 1;
                etQuantity.setText(String.valueOf(buyNumber));
                setButtonAddOrMin();
                break;
            case R.id.ib_minus:
                // Nothing is refreshed here directly. The setText re-enters onTextChanged, which
                // disables the minus button again once the count reaches 1.
                buyNumber -= 1;
                etQuantity.setText(String.valueOf(buyNumber));
                break;
            case R.id.btn_phone_clear://清除当前EditText的内容
                tvOrderCellphone.setText("");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK, the selector's "voucher_code" and "voucher" JSON extras replace the current
        // choice, and the discount and totals are recomputed.
        if (resultCode == RESULT_OK) {//可使用优惠券
            btnCouponDelete.setVisibility(View.VISIBLE);
            layoutCouponAdd.setVisibility(View.GONE);
            voucherCode = data.getStringExtra("voucher_code");
            voucher = Utils.fromJson(data.getStringExtra("voucher"), Voucher.class);
            getProductDiscount();

        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String strNumber = s.toString();
        // Empty text counts as 1, and any other text is parsed as an integer.
        Integer inputNumber = ((!TextUtils.isEmpty(strNumber)) ? Integer.parseInt(s.toString()) : 1);
        // Clamps the quantity to 1..9999. For example, typing 0 resets the field to "1" and typing
        // 12000 sets "9999". The replacing setText calls this method again, which then takes the
        // plain branch with the clamped value.
        if (TextUtils.isEmpty(strNumber)) {
            buyNumber = 1;
            strNumber = "1";
            etQuantity.setText("1");
        } else if (inputNumber <= 0) {
            buyNumber = 1;
            strNumber = "1";
            etQuantity.setText("1");
        } else if (inputNumber > 9999) {
            buyNumber = 9999;
            strNumber = "9999";
            etQuantity.setText("9999");
        } else {
            buyNumber = inputNumber;
        }
        // Moves the cursor to the end so typing appends. When the value was replaced, strNumber
        // holds the replacement, so its length matches the new text.
        Editable etext = etQuantity.getText();
        Selection.setSelection(etext, strNumber.length());
        setButtonAddOrMin();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateGroupView() {
        // Shows one of three coupon states: a parsed voucher shows its value, a bare code shows
        // the code, and with neither the add-coupon entry comes back.
        if (voucher != null) {
            btnCouponDelete.setVisibility(View.VISIBLE);
            layoutCouponAdd.setVisibility(View.GONE);
            tvCouponValue.setText(voucher.getVoucherValue());
        } else {
            if ((!voucherCode.equals("")) && (voucher == null)) {
                btnCouponDelete.setVisibility(View.VISIBLE);
                layoutCouponAdd.setVisibility(View.GONE);
                tvCouponValue.setText(voucherCode);
            } else {
                btnCouponDelete.setVisibility(View.GONE);
                layoutCouponAdd.setVisibility(View.VISIBLE);
                tvCouponValue.setText("");
            }
        }
        tvEntryNumber.setText("数量：" + buyNumber);
        // The product total is unit price times quantity, and the coupon line shows the discount
        // worked out in getProductDiscount.
        tvOrderProductPrice.setText(Utils.priceFormat(productPrice * buyNumber));
        tvOrderCoupon.setText(Utils.priceFormat(discountPrice));

        // The amount to pay never goes negative. For example, a unit price of 12.5 times 3 gives
        // 37.5; with a discount of 40 the difference is below zero, so "0" is shown.
        if (productPrice * buyNumber - discountPrice > 0) {
            tvOrderPrice.setText(Utils.priceFormat(productPrice * buyNumber - discountPrice));
        } else {
            tvOrderPrice.setText("0");
        }
    }

    private void setOrderAttribute() {
        // Setting the field's text fires the phone watcher, so userPhone follows the customer's
        // stored number.
        if (!customer.phoneNumber.equals("")) {//有电话时显示电话
            tvOrderCellphone.setText(customer.phoneNumber);
        }
        ImageLoad.loadImg(context, 1000, ivEntryIcon, groupProduct.getProductIcon());
        tvEntryName.setText(groupProduct.name);
        tvEntryNumber.setText("数量：" + buyNumber);

        // With a promotion, the promotion price is shown as the price and the regular price
        // appears beside it. Without one, only the regular price is shown.
        if (groupProduct.hasPromotion) {//有优惠
            tvEntryPrice.setText(Utils.priceFormat(groupProduct.promotionPrice));
            tvEntryBasePrice.setText(Utils.priceFormat(groupProduct.price));
            tvEntryBasePrice.setVisibility(View.VISIBLE);
        } else {
            tvEntryPrice.setText(Utils.priceFormat(groupProduct.price));
            tvEntryBasePrice.setVisibility(View.GONE);
        }

        if (groupProduct.hasPromotion) {
            tvEntryPromotion.setVisibility(View.VISIBLE);
            tvEntryPromotion.setText(groupProduct.promotionInfo);
        } else {
            tvEntryPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * The bounds 1 and 9999 match the clamp in onTextChanged, so the buttons cannot step outside
     * that range. Every call also ends in a discount and display refresh.
     */
    private void setButtonAddOrMin() {
        if (buyNumber <= 1) {
            btnMin.setEnabled(false);
            btnAdd.setEnabled(true);
        } else if (buyNumber >= 9999) {
            btnMin.setEnabled(true);
            btnAdd.setEnabled(false);
        } else {
            btnMin.setEnabled(true);
            btnAdd.setEnabled(true);
        }
        getProductDiscount();
    }

    /**
     * A non-null currency isocode marks a fixed-amount voucher whose value is used directly.
     * Otherwise the value is treated as a percentage of the current total. Every path then calls
     * updateGroupView, so callers get the screen refreshed too.
     */
    private void getProductDiscount() {//计算优惠券
        if (voucher != null) {
            if (voucher.voucherData.currency.isocode != null) {//用户选择的是指定金额的优惠券
                discountPrice = voucher.voucherData.value;
            } else {
                // For example, with a total of 50 and a value of 20 under floating division: 1 -
                // (100 - 20) / 100 = 0.2, so the discount is 10.
                discountPrice = (productPrice * buyNumber) * (1 - (100 - voucher.voucherData.value) / 100);//用折扣来计算的
            }
        } else {
            discountPrice = 0;
        }
        updateGroupView();
    }

    /**
     * Only the positive button finishes the activity. The negative button just closes the dialog
     * and keeps the order screen.
     */
    private void showBackDialog() {
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("亲！优惠不等人哦！请三思哦！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    private void showDeleteVoucherDialog() {
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确认要删除优惠券吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing both the object and the code returns updateGroupView to the
                        // add-coupon state, and getProductDiscount sets the discount back to 0.
                        voucher = null;
                        voucherCode = "";
                        layoutCartCoupon.setEnabled(true);
                        layoutCouponAdd.setEnabled(true);
                        getProductDiscount();
                    }
                })
                .create()
                .show();
    }

    private void createOrder() {
        // When offline, this returns without showing anything and without sending the request.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();

        String productCode = groupProduct.code;
        String productQuantity = String.valueOf(buyNumber);
        // The parsed voucher's own code is preferred, and the selector's code string is the
        // fallback. It is empty when no voucher is chosen.
        String voucherCodeTemp = voucher != null ? voucher.voucherCode : voucherCode;

        HttpLoad.CartModule.createGroupOrder(context, tag, productCode, productQuantity, userPhone, voucherCodeTemp,
                new ResponseCallback<OrderHybris>() {
                    @Override
                    public void onRequestSuccess(OrderHybris data) {
                        dialog.dismiss();
                        // Broadcasts "update_cart_number" so any receivers listening for it can
                        // refresh their cart count after the order is created.
                        sendBroadcast(new Intent("update_cart_number"));
                        Intent toPay = new Intent(context, PaymentActivity.class);
                        toPay.putExtra("order_code", data.data.code);//订单号
                        toPay.putExtra("order_price", data.data.totalPrice.value);//订单价格
                        toPay.putExtra("type", 1);
                        // After these loops, product is the last product of the last sub-order,
                        // and its isTuanGou flag is what gets passed to the payment screen.
                        for (SubOrder subOrder : data.data.subOrderWsDTO) {
                            for (OrderProducts orderProduct : subOrder.productListWsDTO.orderProducts) {
                                product = orderProduct.product;
                            }
                        }
                        toPay.putExtra("isTuanGou", product.isTuanGou);
                        startActivity(toPay);

                    }

                    @Override
                    public void onRequestFailed(ErrorInfo error) {
                        dialog.dismiss();
                        ToastUtils.show(context, error);
                    }
                });
    }
}
