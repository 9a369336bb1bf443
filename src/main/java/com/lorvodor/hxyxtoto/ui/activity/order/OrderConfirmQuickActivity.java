/*
 * Runs a quick checkout screen. On creation it sends the intent's unselected product codes to
 * quickSettleCart and renders the returned sub-carts, entries and totals. The user picks a pickup
 * store through a dialog that queries a store by code, can set invoice details through
 * InvoiceActivity, and types a name and mobile number. quickPlaceOrder checks these inputs and
 * creates the order, then opens QuickPayTransitionActivity. The fields data and storeAddress are
 * shared state that ordering needs to be non-null. Pressing back asks for confirmation before it
 * broadcasts goto_cart and finishes.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.address.StoreAddress;
import com.lorvodor.hxyxtoto.model.response.hybris.address.StoreAddressHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.OrderCart;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.OrderCartList;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.OrderCartListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Order;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.others.QuickPayTransitionActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.PiwikUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderConfirmQuickActivity extends BaseActivity {
    /**
     * Request code used both when InvoiceActivity is launched and when its result is read in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_INVOICE = 0;
    private static final int REQUEST_CODE_ORDER_TYPE = 1;

    private ImageButton btnBack;
    private TextView tvStoreCode;
    private TextView tvStoreName;
    private TextView tvStoreAddress;
    private EditText etName;
    private EditText etMobile;
    private LinearLayout layoutCarts;
    private TextView tvOrderProductPrice;
    private TextView tvOrderCoupon;
    private TextView tvOrderPrice;
    private RelativeLayout layoutStore;
    private LinearLayout layoutStoreInfo;
    private RelativeLayout layoutInvoice;
    private RelativeLayout layoutBottom;
    private TextView tvInvoice;
    private Button btnGotoPay;
    private LinearLayout layoutOrder;

    /**
     * Invoice state goes to InvoiceActivity for pre-filling and is overwritten from its result.
     * invoiceType 0 means individual and 1 means company, both in updateInvoiceView and in
     * quickPlaceOrder.
     */
    private boolean isNeedInvoice;
    private String invoiceContent;
    private int invoiceType;
    private String invoiceCode;
    private String invoicePhone;
    /**
     * Read from the intent in initView, passed to quickSettleCart, then walked once after a
     * successful settle to log one tracking event per code.
     */
    private List<String> unselectedProductCodes;
    /**
     * Set only when the settle request succeeds. While it is null, quickPlaceOrder returns without
     * any message.
     */
    private OrderCartList data;
    /**
     * Stays null until a store query succeeds. Ordering is refused until it is set, and its
     * storeId pre-fills the store dialog.
     */
    private StoreAddress storeAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_quick);
        // initView must run first, because it reads unselectedProductCodes and binds the views
        // that the settle callback's updateView writes into.
        initView();
        getSettleOrderInfo();
    }

    private void initView() {
        unselectedProductCodes = getIntent().getStringArrayListExtra("unselected_product_codes");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        layoutOrder = (LinearLayout) findViewById(R.id.layout_order);
        layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        layoutStore = (RelativeLayout) findViewById(R.id.layout_store);
        layoutStoreInfo = (LinearLayout) findViewById(R.id.layout_store_info);
        tvStoreCode = (TextView) findViewById(R.id.tv_store_code);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        etName = (EditText) findViewById(R.id.et_name);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        layoutCarts = (LinearLayout) findViewById(R.id.layout_carts);
        tvOrderProductPrice = (TextView) findViewById(R.id.tv_order_product_price);
        tvOrderCoupon = (TextView) findViewById(R.id.tv_order_coupon);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        layoutInvoice = (RelativeLayout) findViewById(R.id.layout_invoice);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        btnGotoPay = (Button) findViewById(R.id.btn_goto_pay);

        // Clicks on these four views are routed to onClick below.
        btnBack.setOnClickListener(this);
        layoutStore.setOnClickListener(this);
        layoutInvoice.setOnClickListener(this);
        btnGotoPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.layout_store:
                queryStoreDialog(storeAddress);
                break;
            case R.id.layout_invoice:
                // Passes a fixed order type of 1 along with the current invoice state so the
                // invoice form opens pre-filled.
                intent = new Intent(context, InvoiceActivity.class);
                intent.putExtra("order_type", 1);
                intent.putExtra("invoice_title", invoiceType);
                intent.putExtra("invoice_content", invoiceContent);
                intent.putExtra("invoice_code", invoiceCode);
                intent.putExtra("invoice_phone", invoicePhone);
                startActivityForResult(intent, REQUEST_CODE_INVOICE);
                break;
            case R.id.btn_goto_pay:
                quickPlaceOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the invoice state untouched. Inside this method,
        // data is the returned Intent and not the cart field.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_INVOICE:
                    invoiceContent = data.getStringExtra("invoice_content");
                    invoicePhone = data.getStringExtra("invoice_phone");
                    invoiceCode = data.getStringExtra("invoice_code");
                    isNeedInvoice = data.getBooleanExtra("need_invoice", false);
                    // A missing title extra falls back to 0, which is treated as an individual
                    // invoice.
                    invoiceType = data.getIntExtra("invoice_title", 0);
                    updateInvoiceView();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * When isSuccess is false or data is null, the order and bottom areas are hidden, so the pay
     * button cannot be reached.
     */
    private void updateView(boolean isSuccess) {
        if (isSuccess && data != null) {
            layoutOrder.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            tvOrderProductPrice.setText(Utils.priceFormat(data.totalProductPrice));
            tvOrderCoupon.setText("- " + Utils.priceFormat(data.totalDiscounts));
            tvOrderPrice.setText(Utils.priceFormat(data.totalPrice));

            // Old cart views are cleared first, so calling this again rebuilds the list instead of
            // appending duplicates.
            layoutCarts.removeAllViews();
            if (data.subCarts != null && data.subCarts.size() != 0) {
                for (OrderCart cart : data.subCarts) {
                    // Because the root is non-null, inflate attaches the layout to the throwaway
                    // LinearLayout and returns that wrapper. The wrapper is what gets searched and
                    // then added to layoutCarts.
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_order_cart, new LinearLayout(context));
                    LinearLayout layoutEntry = (LinearLayout) view.findViewById(R.id.layout_entry);
                    RelativeLayout layoutCartCoupon = (RelativeLayout) view.findViewById(R.id.layout_cart_coupon);
                    RelativeLayout layoutCartDeliveryWay = (RelativeLayout) view.findViewById(R.id.layout_cart_delivery_way);
                    RelativeLayout layoutCartDelivery = (RelativeLayout) view.findViewById(R.id.layout_cart_delivery);
                    TextView tvCartName = (TextView) view.findViewById(R.id.tv_cart_name);
                    TextView tvCartDelivery = (TextView) view.findViewById(R.id.tv_cart_delivery);
                    TextView tvCartTotalPrice = (TextView) view.findViewById(R.id.tv_cart_total_price);
                    TextView tvCartPromotion = (TextView) view.findViewById(R.id.tv_cart_promotion);

                    // The coupon, delivery-way and delivery rows are hidden for every cart on this
                    // screen.
                    layoutCartCoupon.setVisibility(View.GONE);
                    layoutCartDeliveryWay.setVisibility(View.GONE);
                    layoutCartDelivery.setVisibility(View.GONE);

                    tvCartName.setText(cart.getStoreName());
                    tvCartDelivery.setText(Utils.priceFormat(cart.deliveryCost));
                    tvCartTotalPrice.setText(Utils.priceFormat(cart.totalPrice));

                    // The cart-level promotion text is shown only when non-empty; a null or empty
                    // string hides the row.
                    String s = cart.getDisplayString(cart.getOrderPromotion());
                    if (TextUtils.isEmpty(s)) {
                        tvCartPromotion.setVisibility(View.GONE);
                    } else {
                        tvCartPromotion.setVisibility(View.VISIBLE);
                        tvCartPromotion.setText(s);
                    }

                    layoutEntry.removeAllViews();
                    for (OrderEntry entry : cart.entries) {
                        View entryView = LayoutInflater.from(context).inflate(R.layout.layout_order_cart_entry, new LinearLayout(context));
                        ImageView ivEntryIcon = (ImageView) entryView.findViewById(R.id.iv_entry_icon);
                        ImageView ivBusinessType = (ImageView) entryView.findViewById(R.id.iv_business_type);
                        TextView tvEntryName = (TextView) entryView.findViewById(R.id.tv_entry_name);
                        TextView tvEntryNumber = (TextView) entryView.findViewById(R.id.tv_entry_number);
                        TextView tvEntryBasePrice = (TextView) entryView.findViewById(R.id.tv_entry_base_price);
                        TextView tvEntryPrice = (TextView) entryView.findViewById(R.id.tv_entry_price);
                        TextView tvEntryTotalPrice = (TextView) entryView.findViewById(R.id.tv_entry_total_price);
                        TextView tvEntryPromotion = (TextView) entryView.findViewById(R.id.tv_entry_promotion);

                        ImageLoad.loadImg(context, 1000, ivEntryIcon, entry.product.getProductIcon());
                        // A value of -1 means no badge. Any other value is used directly as a
                        // background drawable resource.
                        int businessTypes = entry.product.getBusinessTypes();
                        if (businessTypes != -1) {
                            ivBusinessType.setBackgroundResource(businessTypes);
                        }
                        tvEntryName.setText(entry.product.name);
                        // For discounted entries the base price is shown separately, and the unit
                        // price is derived as total divided by quantity. For example, a total of
                        // 30 with quantity 3 shows 10. Non-discounted entries show only the base
                        // price.
                        if (entry.isDiscountProduct()) {
                            tvEntryBasePrice.setVisibility(View.VISIBLE);
                            tvEntryBasePrice.setText(Utils.priceFormat(entry.basePriceValue));
                            tvEntryPrice.setText(Utils.priceFormat(entry.totalPrice.value / entry.quantity));
                        } else {
                            tvEntryBasePrice.setVisibility(View.GONE);
                            tvEntryPrice.setText(Utils.priceFormat(entry.basePriceValue));
                        }
                        // The labels read quantity and subtotal.
                        tvEntryNumber.setText("数量：" + entry.quantity);
                        tvEntryTotalPrice.setText("小计：" + Utils.priceFormat(entry.totalPrice));

                        // Entry promotions are looked up by the entry's entryNumber within its own
                        // cart.
                        String p = cart.getDisplayString(cart.getProductPromotion(entry.entryNumber));
                        if (TextUtils.isEmpty(p)) {
                            tvEntryPromotion.setVisibility(View.GONE);
                        } else {
                            tvEntryPromotion.setVisibility(View.VISIBLE);
                            tvEntryPromotion.setText(p);
                        }
                        layoutEntry.addView(entryView);
                    }
                    layoutCarts.addView(view);
                }
            }
        } else {
            layoutOrder.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Pre-fills the current store code if one is set. Query ignores an empty code; otherwise it
     * closes the dialog before starting the lookup.
     */
    private void queryStoreDialog(StoreAddress address) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_query_store, new LinearLayout(context));
        final EditText etStoreCode = (EditText) view.findViewById(R.id.et_store_code);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnQuery = (Button) view.findViewById(R.id.btn_query);

        if (address != null) {
            etStoreCode.setText(address.storeId);
        }

        final Dialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle).setView(view).create();
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String storeCode = etStoreCode.getEditableText().toString();
                if (!TextUtils.isEmpty(storeCode)) {
                    dialog.dismiss();
                    queryStoreInfo(storeCode);
                }
            }
        });

        // Bring up the soft keyboard shortly after the dialog is shown
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread after 100 ms. toggleSoftInput flips the keyboard
                // state rather than forcing it open.
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Shows personal or company followed by the content, or a blank for any other type. When no
     * invoice is wanted it shows the no-invoice text and resets type and content, but keeps
     * invoicePhone and invoiceCode.
     */
    private void updateInvoiceView() {
        if (isNeedInvoice) {
            if (invoiceType == 0) {
                tvInvoice.setText("个人" + " - " + invoiceContent);
            } else if (invoiceType == 1) {
                tvInvoice.setText("公司" + " - " + invoiceContent);
            } else {
                tvInvoice.setText("");
            }
        } else {
            tvInvoice.setText("不开发票");
            invoiceType = 0;
            invoiceContent = null;
        }
    }

    /**
     * With no network it returns before showing the loading dialog, so both layouts keep their
     * initial visibility.
     */
    private void getSettleOrderInfo() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.CartModule.quickSettleCart(context, tag, unselectedProductCodes,
                new ResponseCallback<OrderCartListHybris>() {
                    @Override
                    public void onRequestSuccess(OrderCartListHybris object) {
                        dialog.dismiss();
                        // The field is set before updateView because updateView reads it rather
                        // than taking a parameter.
                        data = object.data;
                        updateView(true);
                        // Each code left out of the settle is logged as a remove-from-cart event.
                        for (String productCode: unselectedProductCodes)
                        {PiwikUtils.Event.trackRemoveToCart(context, productCode);}
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        // On failure the order and bottom areas are hidden, so nothing can be
                        // ordered from this screen.
                        updateView(false);
                        ToastUtils.show(context, errorInfo);
                    }
                });
    }

    /**
     * A successful lookup replaces storeAddress and shows the store info block. A failed lookup
     * only shows a toast and keeps any earlier store.
     */
    private void queryStoreInfo(String storeCode) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.AddressModule.queryStoreAddress(context, tag, storeCode, false, new ResponseCallback<StoreAddressHybris>() {
            @Override
            public void onRequestSuccess(StoreAddressHybris params) {
                dialog.dismiss();
                storeAddress = params.data;
                layoutStoreInfo.setVisibility(View.VISIBLE);
                tvStoreCode.setText(storeAddress.storeId);
                tvStoreName.setText(storeAddress.storeName);
                tvStoreAddress.setText(storeAddress.storeAddress);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * Checks run in this order: network, settled data, chosen store, then name, mobile presence
     * and mobile format. The first failing check returns; only the last four show a toast.
     */
    private void quickPlaceOrder() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (data == null) {
            return;
        }

        if (storeAddress == null) {
            ToastUtils.show(context, "请选择门店！");
            return;
        }

        final String storeId = storeAddress.storeId;
        // The name is trimmed, so whitespace alone counts as empty; the mobile number is passed to
        // the checks untrimmed.
        final String name = etName.getEditableText().toString().trim();
        String mobile = etMobile.getEditableText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, "请输入客户姓名！");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(context, "请输入手机号码！");
            return;
        }
        if (!Utils.isMobileNO(mobile)) {
            ToastUtils.show(context, "请输入正确的手机号码！");
            return;
        }

        // The type stays null when no invoice is wanted or invoiceType is neither 0 nor 1. Content
        // is sent as is, and updateInvoiceView has already nulled it when no invoice is wanted.
        String type = null;
        String content = invoiceContent;
        if (isNeedInvoice) {
            if (invoiceType == 0) {
                type = "INDIVIDUAL";
            } else if (invoiceType == 1) {
                type = "CORPS";
            }
        }

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.CartModule.quickCreateOrder(context, tag, storeId, name, mobile, type, content,
                invoicePhone, invoiceCode, new ResponseCallback<OrderHybris>() {
            @Override
            public void onRequestSuccess(OrderHybris object) {
                dialog.dismiss();
                // Sends the update_cart_number broadcast before leaving for payment.
                sendBroadcast(new Intent("update_cart_number"));
                Intent intent = new Intent(context, QuickPayTransitionActivity.class);
                Order order = object.data;
                // Only the first sub-order's code is passed on, together with the formatted total
                // price of the whole order.
                intent.putExtra("order_code", order.subOrderWsDTO.get(0).code);
                intent.putExtra("order_price", Utils.priceFormat(order.totalPrice));
                // This activity is not finished here, so it stays on the back stack under the
                // payment screen.
                context.startActivity(intent);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });

    }

    private void showBackDialog() {
        // The message warns that the offer will not wait and asks the user to think twice. Cancel
        // does nothing beyond the dialog's own dismissal.
        new AlertDialog.Builder(context, R.style.DialogStyle).setMessage("亲！优惠不等人哦！请三思哦！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming sends the goto_cart broadcast and then finishes this screen.
                sendBroadcast(new Intent("goto_cart"));
                finish();
            }
        }).create().show();
    }
}
