/*
 * Runs the checkout screen for a multi-store cart. It settles the cart through
 * `HttpLoad.CartModule`, keeps the returned `OrderCartList` in `data`, and redraws every price,
 * address and per-store section from it in `updateView`. Address, delivery-way, voucher and
 * invoice choices come back through activity results or popup callbacks. Each choice either sends
 * a request whose response replaces `data` and triggers a redraw, or only updates local invoice
 * fields. `createOrder` checks the gathered state in a fixed order before submitting, then routes
 * to payment or to the order list.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.adress.DefaultAddress;
import com.lorvodor.hxyxtoto.model.entry.order.IdCardImageFile;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.DeliveryMode;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.OrderCart;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.OrderCartList;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.OrderCartListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.third.HealthRoadGetVerificationCodeHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.Voucher;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.CropBaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.address.AddressManagerActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
import com.lorvodor.hxyxtoto.ui.activity.voucher.VoucherSelectorActivity;
import com.lorvodor.hxyxtoto.utils.CropUtils;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.PiwikUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.DeliveryListPopupWindow;
import com.lorvodor.hxyxtoto.widget.HealthRoadRegisterPopupWindow;
import com.lorvodor.hxyxtoto.widget.IdentifyInputWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单(商城)
 */
public class OrderConfirmMallActivity extends CropBaseActivity implements
        IdentifyInputWindow.IdentifyCodeConfirmListener,
        HealthRoadRegisterPopupWindow.VerificationCodeConfirmListener, DeliveryListPopupWindow.ChangeDeliveryWayListener {

    /**
     * Request codes that tell `onActivityResult` which child screen (address manager, invoice form
     * or voucher selector) is answering.
     */
    private static final int REQUEST_CODE_ADDRESS = 0;
    private static final int REQUEST_CODE_INVOICE = 1;
    private static final int REQUEST_CODE_VOUCHER = 2;

    private ImageButton btnBack;
    private LinearLayout layoutOrder, layoutCarts;
    private RelativeLayout layoutBottom, layoutAddress, identifyInput, layoutInvoice, layoutIdCardImage;
    private Button btnAddAddress, btnGotoPay;
    private TextView tvAddressName, tvAddressMobile, tvAddressDetail, tvInvoice;
    private TextView tvOrderProductPrice, tvOrderDelivery, tvOrderCoupon, tvOrderPrice;
    private EditText etMessage;
    private TextView tvIdentifyCodeShow;
    private ImageButton ibIdCardFace, ibIdCardCon;

    /**
     * Cropped ID-card photos, holding at most one entry per `isFace` value (1 or 2) as filled in
     * by `handleCropImg`; `createOrder` requires two entries when the cart needs ID pictures.
     */
    private List<IdCardImageFile> idCardImageFiles = new ArrayList<>();

    /**
     * Which ID-card button was last tapped, 1 or 2, and 0 before any tap; `handleCropImg` reads it
     * to pick the list entry and the button that receive the cropped image.
     */
    private int isface = 0;
    private DefaultAddress defaultAddress;
    private int screenWidth;

    /**
     * Product codes passed in by the caller; they are sent to `settleCart` and each one is logged
     * as a remove-from-cart event after a successful settle.
     */
    private List<String> unselectedProductCodes;

    /**
     * Latest cart state from the server; every successful cart request replaces it wholesale and
     * calls `updateView(true)`, so views always mirror the last response.
     */
    private OrderCartList data;
    private Address address;
    /**
     * 1 when the cart uses internal delivery, otherwise 0. `updateView` resets it from `data`, and
     * it selects both the delivery-mode list and the delivery string sent with an address.
     */
    private int addressType;
    /**
     * Invoice choices returned by the invoice screen. `invoiceType` 0 means personal and 1 means
     * company, and the screen receives these values back when it is reopened.
     */
    private boolean isNeedInvoice;
    private int invoiceType;
    private String invoiceContent, invoicePhone, invoiceCode;
    /**
     * ID number entered in the identify popup; while it is null and the cart requires validation,
     * each redraw reopens the popup.
     */
    private String identifyCode;


    /**
     * Layout and view binding must come before the settle request, because its callback writes
     * straight into these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_mall);
        initView();
        getSettleOrderInfo();
    }

    /**
     * Caches every static view and registers this activity as the click handler. Per-cart rows are
     * wired separately in `updateView` because they are rebuilt on each refresh.
     */
    private void initView() {
        screenWidth = Utils.getScreenWidth(context);
        // May be absent from the intent, in which case the field is null and is passed as null to
        // `settleCart`.
        unselectedProductCodes = getIntent().getStringArrayListExtra("unselected_product_codes");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        layoutOrder = (LinearLayout) findViewById(R.id.layout_order);
        layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        btnAddAddress = (Button) findViewById(R.id.btn_add_address);
        layoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
        tvAddressName = (TextView) findViewById(R.id.tv_address_name);
        tvAddressMobile = (TextView) findViewById(R.id.tv_address_mobile);
        tvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
        layoutCarts = (LinearLayout) findViewById(R.id.layout_carts);
        layoutIdCardImage = (RelativeLayout) findViewById(R.id.layout_id_card_image);
        ibIdCardFace = (ImageButton) findViewById(R.id.ib_id_card_face);
        ibIdCardCon = (ImageButton) findViewById(R.id.ib_id_card_con);
        tvOrderProductPrice = (TextView) findViewById(R.id.tv_order_product_price);
        tvOrderDelivery = (TextView) findViewById(R.id.tv_order_delivery);
        tvOrderCoupon = (TextView) findViewById(R.id.tv_order_coupon);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        tvIdentifyCodeShow = (TextView) findViewById(R.id.tv_identify);
        layoutInvoice = (RelativeLayout) findViewById(R.id.layout_invoice);
        identifyInput = (RelativeLayout) findViewById(R.id.rl_identify_input_layout);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        etMessage = (EditText) findViewById(R.id.et_message);
        btnGotoPay = (Button) findViewById(R.id.btn_goto_pay);

        // bind listener
        btnBack.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        layoutInvoice.setOnClickListener(this);
        btnGotoPay.setOnClickListener(this);
        identifyInput.setOnClickListener(this);
        ibIdCardFace.setOnClickListener(this);
        ibIdCardCon.setOnClickListener(this);
    }

    /**
     * Single dispatcher for static views and the dynamically inflated cart rows. Cart-specific
     * buttons carry the cart and voucher codes in view tags set by `updateView`, so one handler
     * serves every store section.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add_address:
            case R.id.layout_address:
                Intent intent1 = new Intent(context, AddressManagerActivity.class);
                intent1.putExtra("action_type", 1);
                // Tells the address manager whether all products are of the kind `isAllERPProduct`
                // checks, so it can filter the addresses it offers.
                intent1.putExtra("address_type", data.isAllERPProduct());
                startActivityForResult(intent1, REQUEST_CODE_ADDRESS);
                break;
            case R.id.layout_invoice:
                Intent intent2 = new Intent(context, InvoiceActivity.class);
                intent2.putExtra("invoice_title", invoiceType);
                intent2.putExtra("invoice_content", invoiceContent);
                intent2.putExtra("invoice_phone", invoicePhone);
                intent2.putExtra("invoice_code", invoiceCode);
                startActivityForResult(intent2, REQUEST_CODE_INVOICE);
                break;
            case R.id.btn_goto_pay:
                createOrder();
                break;
            case R.id.layout_cart_coupon:
                // The plain tag on the coupon row is the cart code, set in `updateView` only when
                // that cart has no applied voucher.
                String cartCode = v.getTag().toString();
                Intent intent3 = new Intent(context, VoucherSelectorActivity.class);
                intent3.putExtra("cart_code", cartCode);
                startActivityForResult(intent3, REQUEST_CODE_VOUCHER);
                break;
            case R.id.btn_coupon_delete:
                // Uses keyed tags so one button can carry both codes; the values come from the
                // cart's first applied voucher.
                showDeleteVoucherDialog(v.getTag(R.id.tag_cart_code).toString(),
                        v.getTag(R.id.tag_voucher_code).toString());
                break;
            case R.id.rl_identify_input_layout:
                showIdentifyInputPop(identifyCode);
                break;
            case R.id.layout_cart_delivery_way:
                showDeliveryWayList();
                break;
            // Hides the keyboard before opening the image picker, then records which side was
            // requested so the later crop result lands in the right slot.
            case R.id.ib_id_card_face:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                getLocalImg();
                isface = 1;
                break;
            case R.id.ib_id_card_con:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                getLocalImg();
                isface = 2;
                break;
        }
    }


    /**
     * Canceled or failed child screens are ignored, so the current selections stay as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    // The address screen returns the address as JSON. Its `pk` is sent to the
                    // server with a null delivery code, so for a non-internal cart the delivery
                    // way goes out as null.
                    addressType = data.getIntExtra("address_type", 0);
                    address = new Gson().fromJson(data.getStringExtra("address"), Address.class);
                    setAddressOrDeliveryToCart(addressType, address.pk, null);
                    break;
                case REQUEST_CODE_INVOICE:
                    isNeedInvoice = data.getBooleanExtra("need_invoice", false);
                    // The summary text depends on the title type: 0 shows a personal prefix and 1
                    // a company prefix before the content, and any other value clears the text.
                    if (isNeedInvoice) {
                        invoiceType = data.getIntExtra("invoice_title", 0);
                        invoiceContent = data.getStringExtra("invoice_content");
                        invoicePhone = data.getStringExtra("invoice_phone");
                        invoiceCode = data.getStringExtra("invoice_code");
                        if (invoiceType == 0) {
                            tvInvoice.setText(String.format("个人 - %1$s", invoiceContent));
                        } else if (invoiceType == 1) {
                            tvInvoice.setText(String.format("公司 - %1$s", invoiceContent));
                        } else {
                            tvInvoice.setText("");
                        }
                    } else {
                        // Declining an invoice resets only the type and content; phone and code
                        // keep their earlier values.
                        tvInvoice.setText("不开发票");
                        invoiceType = 0;
                        invoiceContent = null;
                    }
                    break;
                case REQUEST_CODE_VOUCHER:
                    // The voucher screen echoes back the cart code it was opened with, so the
                    // voucher is applied to that same store section.
                    setVoucherToCart(data.getStringExtra("cart_code"), data.getStringExtra("voucher_code"));
                    break;
            }
        }
    }

    /**
     * Merges the newly cropped image into `idCardImageFiles` by side. With no entries it adds one.
     * With one entry it either replaces that entry's bitmap (same side) or appends the other side.
     * With two entries it only replaces the bitmap of the matching side. For example, tapping side
     * 2 after side 1 is stored appends a second entry with `isFace` 2.
     */
    @Override
    public void handleCropImg() {
        if (idCardImageFiles != null) {
            if (idCardImageFiles.size() > 0) {
                if (idCardImageFiles.size() == 1) {
                    for (IdCardImageFile ie : idCardImageFiles) {
                        // With a single entry this loop runs once, so the else branch can append
                        // at most one new entry.
                        if (ie.isFace == isface) {
                            ie.bp = CropUtils.decodeUriAsBitmap(context, cropUri);
                        } else {
                            IdCardImageFile idin = new IdCardImageFile();
                            idin.fileKey = "idForConsigneePic";
                            idin.fileName = "file_crop.jpg";
                            idin.bp = CropUtils.decodeUriAsBitmap(context, cropUri);
                            idin.cropUri = cropUri;
                            idin.isFace = isface;
                            idCardImageFiles.add(idin);
                            // the list was modified, stop iterating it
                            break;
                        }
                    }
                } else if (idCardImageFiles.size() == 2) {
                    // Both sides already exist here, so only the bitmap is swapped; no entry is
                    // added or removed.
                    for (IdCardImageFile ie : idCardImageFiles) {
                        if (ie.isFace == isface) {
                            ie.bp = CropUtils.decodeUriAsBitmap(context, cropUri);
                        }
                    }
                }
            } else {
                IdCardImageFile idin = new IdCardImageFile();
                idin.fileKey = "idForConsigneePic";
                idin.fileName = "file_crop.jpg";
                idin.bp = CropUtils.decodeUriAsBitmap(context, cropUri);
                idin.cropUri = cropUri;
                idin.isFace = isface;
                idCardImageFiles.add(idin);
            }
        }
        // The preview is updated from `cropUri` on its own, independent of the list branch taken
        // above.
        if (isface == 1) {
            ibIdCardFace.setImageURI(cropUri);
        } else if (isface == 2) {
            ibIdCardCon.setImageURI(cropUri);
        }
    }

    /**
     * Back never closes the screen directly; only the confirm button in `showBackDialog` calls
     * `finish`.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * Callback from `IdentifyInputWindow`; storing the code stops `updateView` from reopening the
     * popup and lets `createOrder` pass the ID check.
     */
    @Override
    public void getIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
        tvIdentifyCodeShow.setText(identifyCode);
    }

    /**
     * Callback from the registration popup; shows a loading dialog for the request and reports the
     * outcome by toast only, without touching `data`.
     */
    @Override
    public void sendVerificationCode(String phoneNumber) {
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.HealthRoad.sendVerificationCode(context, tag, phoneNumber,
                new ResponseCallback<HealthRoadGetVerificationCodeHybris>() {
                    @Override
                    public void onRequestSuccess(HealthRoadGetVerificationCodeHybris hybris) {
                        dialog.dismiss();
                        ToastUtils.show(context, "注册成功");
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo error) {
                        dialog.dismiss();
                        // A 400 status is reported as an invalid verification code; every other
                        // failure shows the server message.
                        if (error.code == 400) {
                            ToastUtils.show(context, "无效的验证码");
                        } else {
                            ToastUtils.show(context, error.message);
                        }
                    }
                });
    }

    /**
     * Sends a null address `pk` with the chosen mode code. For an internal cart (`addressType` 1)
     * the code is overridden by "Internal" in `setAddressOrDeliveryToCart`.
     */
    @Override
    public void changeDeliveryWay(String code) {
        setAddressOrDeliveryToCart(addressType, null, code);
    }

    /**
     * Rebuilds the whole order section from `data`. A failed load, or a null `data`, hides the
     * order and the pay bar. Otherwise it fills the totals and address, recomputes `addressType`,
     * and re-inflates every cart and entry row from scratch, so no stale rows survive a refresh.
     */
    private void updateView(boolean isSuccess) {
        if (isSuccess && data != null) {
            layoutOrder.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            tvOrderProductPrice.setText(Utils.priceFormat(data.totalProductPrice));
            tvOrderDelivery.setText(String.format("+ %1$s", Utils.priceFormat(data.totalDeliveryCost)));
            tvOrderCoupon.setText(String.format("- %1$s", Utils.priceFormat(data.totalDiscounts)));
            tvOrderPrice.setText(Utils.priceFormat(data.totalPrice));
            // address
            if (TextUtils.isEmpty(data.deliveryId)) {
                btnAddAddress.setVisibility(View.VISIBLE);
                layoutAddress.setVisibility(View.GONE);
            } else {
                btnAddAddress.setVisibility(View.GONE);
                layoutAddress.setVisibility(View.VISIBLE);
                tvAddressName.setText(data.firstName);
                tvAddressMobile.setText(data.cellphone);
                tvAddressDetail.setText(data.deliveryAddress);
            }
            // Derived from server state on every redraw, so a delivery-way change made before the
            // first address is chosen still uses the right type.
            if (data.isInternalDelivery()) {
                addressType = 1;
            } else {
                addressType = 0;
            }
            // cart entries
            layoutCarts.removeAllViews();
            if (data.subCarts != null && data.subCarts.size() != 0) {
                for (final OrderCart cart : data.subCarts) {
                    // With a non-null root, `inflate` attaches the layout to that new
                    // `LinearLayout` and returns the wrapper, so `view` is the wrapper and lookups
                    // below search inside it.
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_order_cart, new LinearLayout(context));
                    LinearLayout layoutEntry = (LinearLayout) view.findViewById(R.id.layout_entry);
                    RelativeLayout layoutCartCoupon = (RelativeLayout) view.findViewById(R.id.layout_cart_coupon);
                    RelativeLayout layoutCartDeliveryWay = (RelativeLayout) view.findViewById(R.id.layout_cart_delivery_way);
                    TextView tvCartName = (TextView) view.findViewById(R.id.tv_cart_name);
                    TextView tvDeliveryWayAdd = (TextView) view.findViewById(R.id.tv_delivery_way_add);
                    ImageButton btnDeliveryWayAdd = (ImageButton) view.findViewById(R.id.btn_delivery_way_add);
                    TextView tvCartDelivery = (TextView) view.findViewById(R.id.tv_cart_delivery);
                    TextView tvCartTotalPrice = (TextView) view.findViewById(R.id.tv_cart_total_price);
                    TextView tvCartPromotion = (TextView) view.findViewById(R.id.tv_cart_promotion);
                    TextView tvCouponAdd = (TextView) view.findViewById(R.id.layout_coupon_add);
                    LinearLayout layoutCouponDelete = (LinearLayout) view.findViewById(R.id.layout_coupon_delete);
                    TextView tvCouponValue = (TextView) view.findViewById(R.id.tv_coupon_value);
                    ImageButton btnCouponDelete = (ImageButton) view.findViewById(R.id.btn_coupon_delete);
                    // coupon
                    if (cart.appliedVouchers != null && cart.appliedVouchers.size() > 0) {
                        layoutCouponDelete.setVisibility(View.VISIBLE);
                        tvCouponAdd.setVisibility(View.GONE);
                        Voucher voucher = cart.appliedVouchers.get(0);
                        tvCouponValue.setText(voucher.getVoucherValue());
                        btnCouponDelete.setOnClickListener(this);
                        btnCouponDelete.setTag(R.id.tag_cart_code, cart.code);
                        btnCouponDelete.setTag(R.id.tag_voucher_code, voucher.voucherCode);
                    } else {
                        layoutCouponDelete.setVisibility(View.GONE);
                        tvCouponAdd.setVisibility(View.VISIBLE);
                        layoutCartCoupon.setTag(cart.code);
                        layoutCartCoupon.setOnClickListener(this);
                    }
                    // delivery way
                    if ("free-standard-shipping".equals(cart.delivery)) {
                        btnDeliveryWayAdd.setVisibility(View.INVISIBLE);
                    } else if (cart.supplierId == null && cart.supplierName == null) {
                        layoutCartDeliveryWay.setOnClickListener(this);
                        btnDeliveryWayAdd.setVisibility(View.VISIBLE);
                    } else {
                        btnDeliveryWayAdd.setVisibility(View.INVISIBLE);
                    }
                    // name & price
                    tvCartName.setText(cart.getStoreName());
                    tvDeliveryWayAdd.setText(cart.deliveryName);
                    tvCartDelivery.setText(Utils.priceFormat(cart.deliveryCost));
                    tvCartTotalPrice.setText(Utils.priceFormat(cart.totalPrice));
                    String promotion = cart.getDisplayString(cart.getOrderPromotion());
                    if (TextUtils.isEmpty(promotion)) {
                        tvCartPromotion.setVisibility(View.GONE);
                    } else {
                        tvCartPromotion.setVisibility(View.VISIBLE);
                        tvCartPromotion.setText(promotion);
                    }
                    // entries
                    layoutEntry.removeAllViews();
                    // Each entry row is inflated into its own wrapper in the same way as the cart
                    // view, then appended to this cart's entry list.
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

                        // image
                        ImageLoad.loadImg(context, 1000, ivEntryIcon, entry.product.getProductIcon());
                        // type
                        int businessType = entry.product.getBusinessTypes();
                        // -1 is the value that means no business-type badge; any other value is
                        // used directly as a drawable resource id.
                        if (businessType != -1) {
                            ivBusinessType.setBackgroundResource(businessType);
                        }
                        // info
                        tvEntryName.setText(entry.product.name);
                        // A discounted entry shows the base price plus a unit price derived from
                        // the line total. For example, a total of 30 over quantity 3 displays 10.
                        // A normal entry shows only the base price.
                        if (entry.isDiscountProduct()) {
                            tvEntryBasePrice.setVisibility(View.VISIBLE);
                            tvEntryBasePrice.setText(Utils.priceFormat(entry.basePriceValue));
                            tvEntryPrice.setText(Utils.priceFormat(entry.totalPrice.value / entry.quantity));
                        } else {
                            tvEntryBasePrice.setVisibility(View.GONE);
                            tvEntryPrice.setText(Utils.priceFormat(entry.basePriceValue));
                        }
                        tvEntryNumber.setText(String.format("数量：%1$s", entry.quantity));
                        tvEntryTotalPrice.setText(String.format("小计：%1$s", Utils.priceFormat(entry.totalPrice)));
                        // Entry promotions are looked up by entry number; an empty display string
                        // hides the row.
                        String str = cart.getDisplayString(cart.getProductPromotion(entry.entryNumber));
                        if (TextUtils.isEmpty(str)) {
                            tvEntryPromotion.setVisibility(View.GONE);
                        } else {
                            tvEntryPromotion.setVisibility(View.VISIBLE);
                            tvEntryPromotion.setText(str);
                        }
                        layoutEntry.addView(entryView);
                    }
                    layoutCarts.addView(view);
                }
            }
            // id card
            if (data.isNeedIDCardPic) {
                layoutIdCardImage.setVisibility(View.VISIBLE);
            }
            // identify code
            if (data.isNeedVolidateIDCard && identifyCode == null) {
                identifyInput.setVisibility(View.VISIBLE);
                showIdentifyInputPop(null);
            }
        } else {
            layoutOrder.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the ID input popup, prefilled when a code is already stored, and dims the activity
     * window to 0.6 alpha until the popup is dismissed, when alpha returns to 1.
     */
    private void showIdentifyInputPop(String identifyCode) {
        IdentifyInputWindow identifyInputWindow;
        if (identifyCode != null) {
            identifyInputWindow = new IdentifyInputWindow(context, this, identifyCode);
        } else {
            identifyInputWindow = new IdentifyInputWindow(context, this);
        }
        // 显示窗口
        identifyInputWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        Utils.changeWindowAlpha(OrderConfirmMallActivity.this, 0.6f);
        identifyInputWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //添加pop窗口关闭事件
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(OrderConfirmMallActivity.this, 1f);
            }
        });
    }

    /**
     * Lists the delivery modes that `data` offers for the current `addressType`. A null list means
     * nothing is shown, and the chosen mode returns through `changeDeliveryWay`.
     */
    private void showDeliveryWayList() {
        List<DeliveryMode> list = data.getDeliveryModes(addressType);
        if (list == null) return;
        DeliveryListPopupWindow window = new DeliveryListPopupWindow(context, this, list);
        // 显示窗口
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(OrderConfirmMallActivity.this, 0.6f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //添加pop窗口关闭事件
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(OrderConfirmMallActivity.this, 1f);
            }
        });
    }

    /**
     * Shown when order creation reports that a phone binding is required. The popup receives the
     * request tag and calls back into `sendVerificationCode`.
     */
    private void showHealthRoadRegisterPop() {
        HealthRoadRegisterPopupWindow healthRoadRegisterPopupWindow = new HealthRoadRegisterPopupWindow(context, tag, this);
        // 显示窗口
        healthRoadRegisterPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        Utils.changeWindowAlpha(OrderConfirmMallActivity.this, 0.6f);
        healthRoadRegisterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //添加pop窗口关闭事件
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(OrderConfirmMallActivity.this, 1f);
            }
        });
    }

    /**
     * Initial load; silently does nothing when offline, leaving the order section as laid out in
     * the XML.
     */
    private void getSettleOrderInfo() {
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // A failure hides the order and pay bar and shows the error, with no retry.
        HttpLoad.CartModule.settleCart(context, tag, unselectedProductCodes, new ResponseCallback<OrderCartListHybris>() {
            @Override
            public void onRequestSuccess(OrderCartListHybris hybris) {
                dialog.dismiss();
                data = hybris.data;
                updateView(true);
                // log event
                for (String code : unselectedProductCodes) {
                    PiwikUtils.Event.trackRemoveToCart(context, code);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                updateView(false);
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Binds an address and/or delivery mode to the cart. `addressType` 1 forces the mode string
     * "Internal", and otherwise the given `delivery` is sent as-is. For example, type 0 with code
     * "X" sends "X", and type 1 with code "X" sends "Internal".
     */
    private void setAddressOrDeliveryToCart(int addressType, String pk, String delivery) {
        if (!Utils.isNetworkConnected(context)) return;
        String deliveryWay;
        if (addressType == 1) {
            deliveryWay = "Internal";
        } else {
            deliveryWay = delivery;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // On failure only a toast appears; `data` and the views keep the previous selection.
        HttpLoad.CartModule.setAddressToCart(context, tag, pk, deliveryWay, new ResponseCallback<OrderCartListHybris>() {
            @Override
            public void onRequestSuccess(OrderCartListHybris response) {
                dialog.dismiss();
                data = response.data;
                updateView(true);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Applies a voucher to one store cart and redraws from the returned cart list. The loading
     * dialog is shown before the address check, so the no-address path must dismiss it itself.
     */
    private void setVoucherToCart(String cartCode, String voucherCode) {
        if (!Utils.isNetworkConnected(context)) return;
        defaultAddress = Utils.getDefaultAddress(context);
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // A voucher is applied only after the cart has a delivery address; otherwise the user is
        // asked to choose one.
        if (data != null && data.deliveryId != null) {
            HttpLoad.CartModule.setVoucherToCart(context, tag,
                    cartCode, voucherCode, data.deliveryId == null ? address.pk : data.deliveryId, new ResponseCallback<OrderCartListHybris>() {
                        @Override
                        public void onRequestSuccess(OrderCartListHybris hybris) {
                            dialog.dismiss();
                            data = hybris.data;
                            updateView(true);
                        }

                        @Override
                        public void onRequestFailed(ErrorInfo error) {
                            dialog.dismiss();
                            ToastUtils.show(context, error);
                        }
                    });
        } else {
            dialog.dismiss();
            ToastUtils.show(context, "请选择收货地址");
        }
    }

    /**
     * Reached only through the confirm dialog; a successful removal replaces `data`, which
     * restores the add-coupon row for that cart.
     */
    private void deleteVoucherFromCart(String cartCode, String voucherCode) {
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.CartModule.deleteVoucherFromCart(context, tag, cartCode, voucherCode, new ResponseCallback<OrderCartListHybris>() {
            @Override
            public void onRequestSuccess(OrderCartListHybris hybris) {
                dialog.dismiss();
                data = hybris.data;
                updateView(true);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Validates in order: network, loaded cart, bound address, ID number, then two ID photos. Each
     * failed check returns before any request. An empty ID number reopens the input popup rather
     * than showing a toast.
     */
    private void createOrder() {
        if (!Utils.isNetworkConnected(context)) return;
        if (data == null) return;
        if (data.deliveryId == null) {
            ToastUtils.show(context, "请选择收货地址");
            return;
        }
        if (data.isNeedVolidateIDCard && TextUtils.isEmpty(identifyCode)) {
            showIdentifyInputPop(null);
            return;
        }
        if (data.isNeedIDCardPic && idCardImageFiles.size() < 2) {
            ToastUtils.show(context, "请上传正反2张身份证");
            return;
        }
        // The server invoice type is null when no invoice is wanted or the title type is neither 0
        // nor 1; 0 maps to "INDIVIDUAL" and 1 to "CORPS".
        String iType = null;
        if (isNeedInvoice) {
            if (invoiceType == 0) {
                iType = "INDIVIDUAL";
            } else if (invoiceType == 1) {
                iType = "CORPS";
            }
        }
        String iContent = this.invoiceContent;
        String message = etMessage.getEditableText().toString();
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.CartModule.createOrder(context, tag, iType, iContent, message, invoiceCode, invoicePhone, identifyCode, idCardImageFiles, new ResponseCallback<OrderHybris>() {
            @Override
            public void onRequestSuccess(OrderHybris hybris) {
                dialog.dismiss();
                // The broadcast asks listeners to refresh the cart badge, since the ordered items
                // have left the cart.
                sendBroadcast(new Intent("update_cart_number"));

                // A zero-total order skips payment and opens the order list; any other total goes
                // to the payment screen with the order code and amount.
                if (hybris.data.totalPrice.value == 0) {

                    LinkToUtils.goToOrderList(context, true);
                } else {
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("order_code", hybris.data.code);
                    intent.putExtra("order_price", hybris.data.totalPrice.value);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                // Two failures are recovered in place, matched by code plus reason text: 300 with
                // the phone-binding reason opens registration, and 100 with the empty-ID reason
                // shows and opens the ID input. Anything else falls through to a toast.
                if (error.code == 300 && error.reason.equals("健康之路手机绑定")) {
                    showHealthRoadRegisterPop();
                } else if (error.code == 100 && error.reason.contains("身份证不能为空")) {
                    identifyInput.setVisibility(View.VISIBLE);
                    showIdentifyInputPop(null);
                } else {
                    ToastUtils.show(context, error);
                }
            }
        });
    }

    /**
     * Confirmation before leaving. Cancel only closes the dialog, while confirm broadcasts
     * "goto_cart" and finishes this activity.
     */
    private void showBackDialog() {
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("亲！优惠不等人哦！请三思哦！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendBroadcast(new Intent("goto_cart"));
                finish();
            }
        })
                .create().show();
    }

    /**
     * Asks before removing a voucher; the codes come from the delete button's tags and are passed
     * to `deleteVoucherFromCart` only on confirm.
     */
    private void showDeleteVoucherDialog(final String cartCode, final String voucherCode) {
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确认要删除优惠券吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVoucherFromCart(cartCode, voucherCode);
            }
        })
                .create().show();
    }
}
