/*
 * Shows the detail screen for a group-buy product. It first reads the product code, name and one
 * image from the launching Intent and shows that image as a placeholder banner. It then loads the
 * full GroupProduct and the cart count over the network. When the detail arrives, updateView
 * stores it in the product field and redraws the banner, prices, share data, merchant shops and
 * bottom buttons; most click handlers read that field afterwards, so they rely on the load having
 * finished. A receiver registered at start and unregistered in onDestroy refreshes the cart badge,
 * and phone calls from the service button and from merchant rows share permission request code
 * 110.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.BannerPagerAdapter;
import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.entry.share.ShareDataEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartNumberHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.GroupProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.GroupProductDetailHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.YxtShopSeconds;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.order.OrderConfirmGroupActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreMapActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.PiwikUtils;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.AutoScrollViewPager;
import com.lorvodor.hxyxtoto.widget.ProductDetailSalesPopupWindow;
import com.lorvodor.hxyxtoto.widget.ProductDetailServicePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购商品详情页面
 */
public class ProductDetailGroupActivity extends BaseActivity {

    private LinearLayout layoutProduct;
    private AutoScrollViewPager vpIcons;
    private LinearLayout layoutDot;
    private TextView tvName;
    private TextView tvSummary;
    private TextView tvCurrentPrice;
    private TextView tvBasePrice;
    private TextView tvSalesVolume;
    private RelativeLayout layoutPromotion;
    private TextView tvPromotionContent;
    private LinearLayout layoutServiceDescription;
    private LinearLayout layoutBottom;
    private ImageButton btnBack;
    private ImageButton btnShare;
    private LinearLayout btnService;
    private LinearLayout btnCart;
    private LinearLayout btnFavorite;
    private RelativeLayout layoutBanner;
    private ImageView ivFavoriteIcon;
    private TextView tvCartNumber;
    private LinearLayout layoutGroupInformation;
    private Button btnDescription;
    private Button btnAddToCart;
    private String productCode;
    private int imageHost;
    private String productName;
    private String imageUrl;

    /**
     * Stays null until getProductDetail succeeds; onClick, the popups, the favorite toggle and the
     * layout builders all dereference it.
     */
    private GroupProduct product;

    /**
     * Starts with the single image passed in the Intent and is replaced by the server's image list
     * in updateView; the dot strip and the page listener both index into it by position.
     */
    private List<ImageEntry> bannerIcons = new ArrayList<>();

    private BannerPagerAdapter adapter;
    private BannerOnPageChangeListener listener;
    /**
     * Created empty at construction and filled only by setProductAttribute, so sharing before the
     * detail loads passes empty fields.
     */
    private ShareDataEntry shareData = new ShareDataEntry();

    private ProductDetailBroadCastReceive receive;

    /**
     * Null means the service number is dialed after a permission grant; a merchant row sets its
     * own number here before the request.
     */
    private String pendingCallPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_group_detail);
        initView();
    }

    private void initView() {

        // image_host defaults to 0 when absent; productCode is later overwritten by the code
        // returned from the server.
        productCode = getIntent().getStringExtra("product_code");
        productName = getIntent().getStringExtra("product_name");
        imageUrl = getIntent().getStringExtra("image_url");
        imageHost = getIntent().getIntExtra("image_host", 0);

        btnBack = (ImageButton) this.findViewById(R.id.btn_back);
        btnShare = (ImageButton) this.findViewById(R.id.btn_share);
        layoutProduct = (LinearLayout) this.findViewById(R.id.layout_product);
        layoutBottom = (LinearLayout) this.findViewById(R.id.layout_bottom);

        layoutBanner = (RelativeLayout) this.findViewById(R.id.layout_banner);
        vpIcons = (AutoScrollViewPager) this.findViewById(R.id.vp_icons);
        layoutDot = (LinearLayout) this.findViewById(R.id.layout_dot);

        tvName = (TextView) this.findViewById(R.id.tv_name);
        tvSummary = (TextView) this.findViewById(R.id.tv_summary);
        tvCurrentPrice = (TextView) this.findViewById(R.id.tv_current_price);
        tvBasePrice = (TextView) this.findViewById(R.id.tv_base_price);
        tvSalesVolume = (TextView) this.findViewById(R.id.tv_sales_volume);
        layoutPromotion = (RelativeLayout) this.findViewById(R.id.layout_promotion);
        tvPromotionContent = (TextView) this.findViewById(R.id.tv_promotion_content);
        layoutServiceDescription = (LinearLayout) this.findViewById(R.id.layout_service_description);
        layoutGroupInformation = (LinearLayout) this.findViewById(R.id.layout_group_information);

        btnDescription = (Button) this.findViewById(R.id.btn_description);
        btnService = (LinearLayout) this.findViewById(R.id.btn_service);
        btnFavorite = (LinearLayout) this.findViewById(R.id.btn_favorite);
        btnCart = (LinearLayout) this.findViewById(R.id.btn_cart);
        ivFavoriteIcon = (ImageView) this.findViewById(R.id.iv_favorite_icon);
        tvCartNumber = (TextView) this.findViewById(R.id.tv_cart_number);
        btnAddToCart = (Button) this.findViewById(R.id.btn_add_to_cart);

        // Width and height are both set to the screen width, so the banner area is a square.
        layoutBanner.getLayoutParams().width = Utils.getScreenWidth(context);
        layoutBanner.getLayoutParams().height = Utils.getScreenWidth(context);

        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);
        btnService.setOnClickListener(this);
        btnCart.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);

        // Shows the Intent's name at once so the title is not blank while the detail request is in
        // flight; setProductAttribute replaces it later.
        tvName.setText(productName != null ? productName : "");

        layoutPromotion.setOnClickListener(this);
        layoutServiceDescription.setOnClickListener(this);
        btnDescription.setOnClickListener(this);
        // One placeholder entry means setProductBanner can compute its start position without
        // dividing by zero before the real images arrive.
        bannerIcons.add(new ImageEntry(imageHost, imageUrl));
        setProductBanner();
        // The receiver must be registered before onDestroy runs, because onDestroy unregisters it
        // unconditionally.
        registerBroadCast();
        getProductDetail(productCode);
        getCartNumber();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.layout_promotion:
                showPromotionPopup();
                break;
            case R.id.layout_service_description:
                showServicePopup();
                break;
            case R.id.btn_description:
                // Passes the group-buy data and the merchant data as JSON strings; merchantParam
                // stays an empty string when the product has no shop data.
                Intent intent = new Intent(context, ProductDetailGroupDescriptionActivity.class);
                String merchantParam = "";
                if (product.yxtShopData != null) {
                    merchantParam = Utils.toJsonString(product.yxtShopData.yxtMerchantData);
                }
                intent.putExtra("serviceParam", Utils.toJsonString(product.tuanGouDataDTO));
                intent.putExtra("merchantParam", merchantParam);
                intent.putExtra("imgSet", product.description);
                startActivity(intent);
                break;
            case R.id.btn_service:
                // The request is made only when both storage permissions are denied; if either one
                // is granted, the service number is dialed at once.
                if (ContextCompat.checkSelfPermission(ProductDetailGroupActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ProductDetailGroupActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Clearing the pending number makes the result handler dial the service number
                    // instead of a merchant number left by an earlier tap.
                    pendingCallPhone = null;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            110);
                } else {
                    Utils.callPhone(context, SharedPreUtils.getString(context, "service400Tell"));
                }
                break;
            case R.id.btn_cart:
                LinkToUtils.goToCart(context);
                break;
            case R.id.btn_favorite:
                addProductToFavorite();
                break;
            case R.id.btn_add_to_cart:
                // A user who is not logged in gets no order screen here; what Utils.isLogin does
                // in that case is up to that helper.
                if (!Utils.isLogin(context)) {
                    return;
                }
                Intent intent1 = new Intent(context, OrderConfirmGroupActivity.class);
                // The whole product object is serialized to JSON and handed to the order
                // confirmation screen as one extra.
                intent1.putExtra("productGroup", Utils.toJsonString(product));
                startActivity(intent1);
                break;
            case R.id.btn_share:
                if (shareData != null) {
                    LinkToUtils.shareProduct(context, productCode, shareData);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 110:
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the request
                // order. Merchant calls share code 110 and keep their number in pendingCallPhone;
                // without one the service number is dialed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.callPhone(context, pendingCallPhone != null ? pendingCallPhone : SharedPreUtils.getString(context, "service400Tell"));
                } else {
                    ToastUtils.show(context, "无法拨打电话");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {

        // Pairs with registerBroadCast in initView; both are made exactly once per Activity
        // instance.
        unregisterReceiver(receive);

        super.onDestroy();
    }

    /**
     * Listens only for the update_cart_number action, which the receiver turns into a fresh
     * cart-count request.
     */
    private void registerBroadCast() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("update_cart_number");
        receive = new ProductDetailBroadCastReceive();
        registerReceiver(receive, filter);
    }

    /**
     * Runs only after a successful detail load; a null product leaves the hidden layouts hidden.
     */
    private void updateView() {

        if (product != null) {
            // Replaces the one-image placeholder with the server's images before the banner is
            // rebuilt.
            bannerIcons = product.getBannerIcons();
            productCode = product.code;
            // The product body and bottom bar become visible only once data exists, so their
            // buttons are never shown without a product behind them.
            layoutProduct.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            setProductBanner();
            setProductAttribute();
            addProductGroupDetail();
            changeBottomButtonStatus();
        }
    }

    private void changeBottomButtonStatus() {

        // Whether the add button is enabled depends only on stock; the favorite icon is refreshed
        // afterwards in the same pass.
        if (product.hasStock()) {
            btnAddToCart.setEnabled(true);
        } else {
            btnAddToCart.setEnabled(false);
        }

        changeFavoriteButtonStatus();
    }

    /**
     * Called again after each favorite toggle succeeds, so the icon follows the local flag without
     * a new detail request.
     */
    private void changeFavoriteButtonStatus() {

        if (product.hasSameProductInFavorite) {
            ivFavoriteIcon.setImageResource(R.mipmap.ic_pdp_collect_press);
        } else {
            ivFavoriteIcon.setImageResource(R.mipmap.ic_pdp_collect_unpress);
        }
    }

    /**
     * Builds one dot per banner image and rebinds the pager. It runs twice: once with the
     * placeholder and once after the detail loads.
     */
    private void setProductBanner() {

        layoutDot.removeAllViews();
        for (int i = 0; i < bannerIcons.size(); i++) {

            View view = new View(context);
            layoutDot.addView(view);
            view.setBackgroundResource(R.drawable.selector_point);
            // Each dot is 8dp square. Every dot except the last gets a right margin of half that,
            // 4dp, so the gaps sit only between dots.
            int dotSize = Utils.dp2pxInteger(context, 8f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            if (i != bannerIcons.size() - 1) params.rightMargin = dotSize / 2;
            view.setLayoutParams(params);
            // Only the first dot starts enabled, which matches the start position chosen below.
            if (i == 0) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
        }


        // A new adapter is built on each call because bannerIcons may now be a different list
        // object.
        adapter = new BannerPagerAdapter(context, bannerIcons);
        adapter.setIsInfiniteLoop(true);
        // The listener is attached only once; attaching it on the second call would fire each page
        // callback twice.
        if (listener == null) {
            listener = new BannerOnPageChangeListener();
            vpIcons.addOnPageChangeListener(listener);
        }

        vpIcons.startAutoScroll();
        vpIcons.setStopScrollWhenTouch(true);
        vpIcons.setAdapter(adapter);
        // Chooses a start page far from zero that is an exact multiple of the image count. With 3
        // images, 1500 % 3 = 0, so the result is 1503. With 7 images, 1500 % 7 = 2, so the result
        // is 1498 + 7 = 1505 = 7 × 215. bannerIcons must not be empty, because a size of 0 would
        // throw ArithmeticException here.
        int item = 1500 - 1500 % bannerIcons.size() + bannerIcons.size();
        vpIcons.setCurrentItem(item);

    }

    public void setProductAttribute() {
        tvName.setText(product.name != null ? product.name : "");
        // The summary line is shown only for a non-empty summary and is collapsed otherwise.
        if (product.summary != null && !product.summary.equals("")) {
            tvSummary.setText(product.summary != null ? product.summary : "");
            tvSummary.setVisibility(View.VISIBLE);
        } else {
            tvSummary.setVisibility(View.GONE);
        }

        shareData.title = "来团购";
        shareData.text = product.name != null ? product.name : "";
        // When images is non-null it must hold at least one entry, because index 0 is read
        // directly.
        shareData.imageUrl = product.images != null ? product.images.get(0).url : "";
        // The productCode used here is the code from the server, since updateView set it before
        // calling this method.
        shareData.url = String.format("http://m.shop.example/temps/mall/product-tuan/product-tuan.html?code=%1$s", productCode);

        // With a promotion, the promotion price becomes the current price and the regular price is
        // shown beside it as the base price. Without one, only the regular price is shown and the
        // base price is hidden.
        if (product.hasPromotion) {
            tvCurrentPrice.setText(Utils.priceFormat(product.promotionPrice));
            tvBasePrice.setText(Utils.priceFormat(product.price));
            tvBasePrice.setVisibility(View.VISIBLE);
        } else {
            tvCurrentPrice.setText(Utils.priceFormat(product.price));
            tvBasePrice.setVisibility(View.GONE);
        }
        tvSalesVolume.setText("");

        // The promotion row, and the popup behind it, are shown only when promotionInfo is a
        // non-empty string.
        if (product.promotionInfo != null && !"".equals(product.promotionInfo)) {
            layoutPromotion.setVisibility(View.VISIBLE);
            tvPromotionContent.setText(product.promotionInfo);
        } else {
            layoutPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * Dims the Activity window to 0.6 alpha while the popup is open; the dismiss listener restores
     * full opacity, so every way of closing the popup undoes the dimming.
     */
    private void showPromotionPopup() {
        ProductDetailSalesPopupWindow popupWindow = new ProductDetailSalesPopupWindow(context, product.promotionInfo);
        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(ProductDetailGroupActivity.this, 1);
            }
        });
    }

    /**
     * Works like showPromotionPopup but takes no product data, so it can open before the detail
     * has loaded.
     */
    private void showServicePopup() {
        ProductDetailServicePopupWindow popupWindow = new ProductDetailServicePopupWindow(context);
        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(ProductDetailGroupActivity.this, 1);
            }
        });
    }


    /**
     * 获取商品详情
     *
     * @param productCode 商品code
     */
    private void getProductDetail(String productCode) {

        // With no network the method returns silently: no request is made and the layouts stay
        // hidden.
        if (!Utils.isNetworkConnected(context)) return;

        HttpLoad.ProductModule.getGroupProductDetail(context, tag, productCode, new ResponseCallback<GroupProductDetailHybris>() {
            @Override
            public void onRequestSuccess(GroupProductDetailHybris model) {
                ProductDetailGroupActivity.this.product = model.data;
                updateView();
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                // An error code of 0 is treated as the product having been taken off sale; the
                // screen shows a notice and closes. Any other error only shows a toast.
                if (error.code == 0) {
                    ToastUtils.show(context, "该商品已经下架！");
                    finish();
                } else {
                    ToastUtils.show(context, error);
                }
            }
        });
    }

    /**
     * Toggles the favorite state based on the local flag: a favorited product is removed and any
     * other product is added. The flag is flipped only when the request succeeds.
     */
    private void addProductToFavorite() {

        if (!Utils.isNetworkConnected(context)) return;

        // The loading dialog is created after the network check, so an offline tap shows nothing.
        // Both callbacks of both requests dismiss it.
        final Dialog loadDialog = LoadDialogUtil.createLoadingDialog(context);
        loadDialog.show();

        if (product.hasSameProductInFavorite) {
            HttpLoad.ProductModule.removeProductFromFavorite(context, tag, productCode, new ResponseCallback<HybrisBase>() {
                @Override
                public void onRequestSuccess(HybrisBase dataHybris) {
                    loadDialog.dismiss();
                    ToastUtils.show(context, "取消成功");
                    product.hasSameProductInFavorite = false;
                    changeFavoriteButtonStatus();
                }

                @Override
                public void onRequestFailed(ErrorInfo error) {
                    loadDialog.dismiss();
                    ToastUtils.show(context, error.message);
                }
            });
        } else {
            HttpLoad.ProductModule.addProductToFavorite(context, tag, productCode, new ResponseCallback<HybrisBase>() {
                @Override
                public void onRequestSuccess(HybrisBase dataHybris) {
                    loadDialog.dismiss();
                    ToastUtils.show(context, "收藏成功");
                    product.hasSameProductInFavorite = true;
                    changeFavoriteButtonStatus();
                    // The collect event is tracked only when a product is added, not when it is
                    // removed.
                    PiwikUtils.Event.trackCollectProduct(context, productCode);
                }

                @Override
                public void onRequestFailed(ErrorInfo error) {
                    loadDialog.dismiss();
                    ToastUtils.show(context, error.message);
                }
            });
        }

    }

    /**
     * Called at startup and each time the update_cart_number broadcast arrives.
     */
    private void getCartNumber() {

        if (!Utils.isNetworkConnected(context)) return;

        HttpLoad.CartModule.getCartProductNumber(context, tag, new ResponseCallback<CartNumberHybris>() {
            @Override
            public void onRequestSuccess(CartNumberHybris cartNumberHybris) {
                String cartNumber = cartNumberHybris.data.getNumber();
                // A null count hides the badge, and a failed request hides it as well, so a stale
                // number is not left on screen.
                if (cartNumber != null) {
                    tvCartNumber.setVisibility(View.VISIBLE);
                    tvCartNumber.setText(cartNumber);
                } else {
                    tvCartNumber.setVisibility(View.GONE);
                    tvCartNumber.setText("");
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                tvCartNumber.setVisibility(View.GONE);
                tvCartNumber.setText("");
            }
        });
    }

    /**
     * 添加商品详情，初始化control
     */
    private void addProductGroupDetail() {
        // Passing a new LinearLayout as the root attaches the inflated layout to it, and that
        // wrapper is what is returned. groupView is therefore the wrapper, and findViewById still
        // reaches the views inside it.
        View groupView = LayoutInflater.from(context).inflate(R.layout.layout_merchant_item, new LinearLayout(context));
        TextView tvGroupName = (TextView) groupView.findViewById(R.id.tv_merchant_name);
        LinearLayout layoutMerchant = (LinearLayout) groupView.findViewById(R.id.layout_merchant_item);
        // The merchant block is built and added only when shop data exists. Each call appends
        // another block to layoutGroupInformation.
        if (product.yxtShopData != null) {
            List<YxtShopSeconds> shops = product.yxtShopData.yxtShopSeconds;
            if (shops != null && shops.size() != 0) {
                for (int i = 0; i < shops.size(); i++) {
                    View shopView = LayoutInflater.from(context).inflate(R.layout.layout_merchant_shop_item, new LinearLayout(context));
                    TextView tvShopName = (TextView) shopView.findViewById(R.id.tv_shop_item);
                    TextView tvAddress = (TextView) shopView.findViewById(R.id.tv_merchant_address);
                    TextView tvTime = (TextView) shopView.findViewById(R.id.tv_merchant_time);
                    TextView tvCellphone = (TextView) shopView.findViewById(R.id.tv_merchant_cellphone);
                    tvShopName.setText(shops.get(i).shopName);
                    tvAddress.setText(shops.get(i).address);
                    tvTime.setText(shops.get(i).businessHours);
                    tvCellphone.setText(shops.get(i).tel);
                    // These are copied into final locals so each row's click listeners keep that
                    // row's own shop values rather than reading the loop index later.
                    final String cellphone = shops.get(i).tel;
                    final String latitude = shops.get(i).latitude;
                    final String longitude = shops.get(i).longitude;
                    tvAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToMap(latitude, longitude);
                        }
                    });
                    tvCellphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callMerchantPhoneClick(cellphone);
                        }
                    });
                    layoutMerchant.addView(shopView);
                }
            }

            TextView tvConsumptionTime = (TextView) groupView.findViewById(R.id.tv_consumption_time_value);
            TextView tvServiceTime = (TextView) groupView.findViewById(R.id.tv_service_time_value);
            TextView tvServiceRole = (TextView) groupView.findViewById(R.id.tv_service_rule_value);
            TextView tvOther = (TextView) groupView.findViewById(R.id.tv_service_other_value);
            tvGroupName.setText(product.yxtShopData.shopName);
            if (product.tuanGouDataDTO != null) {
                // Shows the first ten characters of the start and end strings joined by the
                // separator. Both strings must be at least ten characters long, or substring
                // throws.
                tvConsumptionTime.setText(product.tuanGouDataDTO.periodOfValidityStart.substring(0, 10) +
                        " 至 " + product.tuanGouDataDTO.periodOfValidityEnd.substring(0, 10));
                tvServiceTime.setText(product.tuanGouDataDTO.availableTime);
                tvServiceRole.setText(product.tuanGouDataDTO.serviceRegulations);
                if (product.tuanGouDataDTO.accessoryServices != null) {
                    // Leading and trailing whitespace is trimmed from the extra services text;
                    // null shows an empty field.
                    tvOther.setText(product.tuanGouDataDTO.accessoryServices.trim());
                } else {
                    tvOther.setText("");
                }
            }
            layoutGroupInformation.addView(groupView);
        }
    }

    /**
     * Unlike the service button, the merchant number is saved before the check, so the grant
     * result dials this shop. If either storage permission is already granted, the shop is dialed
     * directly.
     */
    public void callMerchantPhoneClick(String phone) {
        // This uses the same storage-permission gate and request code as the service button. The
        // merchant number is kept so it is dialed after a grant.
        pendingCallPhone = phone;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    110);
        } else {
            Utils.callPhone(context, phone);
        }
    }

    /**
     * The coordinates are passed on as the strings received from the shop data, with no parsing or
     * checking.
     */
    public void goToMap(String latitude, String longitude) {
        Intent intent = new Intent(context, StoreMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }

    /**
     * An inner (non-static) class, so getCartNumber runs against this Activity's views.
     */
    class ProductDetailBroadCastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_cart_number".equals(intent.getAction())) {
                getCartNumber();
            }
        }
    }

    class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 使用动态选择器导航点
         */
        @Override
        public void onPageSelected(int position) {

            // Converts the pager's large looping position into an index within bannerIcons before
            // matching it to a dot.
            position = adapter.getRealPosition(position);

            // Enables exactly the dot at the real position and disables all others. This relies on
            // layoutDot having one child per banner image, as setProductBanner builds it.
            for (int i = 0; i < bannerIcons.size(); i++) {
                if (i == position) {
                    layoutDot.getChildAt(i).setEnabled(true);
                } else {
                    layoutDot.getChildAt(i).setEnabled(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
