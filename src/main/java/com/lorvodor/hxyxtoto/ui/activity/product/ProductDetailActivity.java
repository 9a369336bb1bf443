/*
 * Shows one product's detail page. It first draws a placeholder title and banner from the
 * launching intent's code, name and image, then requests the full product, similar products, the
 * cart count and, when a delivery area is known, that area's stock. The detail response is stored
 * in the product field, and updateView redraws the banner, prices, reviews, buttons and tab
 * fragments from it; stock responses set isflage and rerun the bottom-button logic. Every popup
 * dims the window to 0.6 alpha and restores it on dismiss, and the region popup calls back into
 * getRegion, which saves the area and reloads stock. A receiver registered in onCreate and removed
 * in onDestroy refreshes the cart badge.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.BannerPagerAdapter;
import com.lorvodor.hxyxtoto.adapter.BundleProductAdapter;
import com.lorvodor.hxyxtoto.model.entry.adress.DefaultAddress;
import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.entry.share.ShareDataEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Region;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartNumberHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.AddressStockHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.BundleProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.NormalProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.NormalProductDetailHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductReviewList;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SimilarProductHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SkuProduct;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductDetailDetailFragment;
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductDetailLogisticsFragment;
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductDetailParameterFragment;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.PiwikUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.AutoScrollViewPager;
import com.lorvodor.hxyxtoto.widget.ProductDetailSalesPopupWindow;
import com.lorvodor.hxyxtoto.widget.ProductDetailServicePopupWindow;
import com.lorvodor.hxyxtoto.widget.ProductVariantPopupWindow;
import com.lorvodor.hxyxtoto.widget.RegionSelectorPopupWindow;
import com.lorvodor.hxyxtoto.widget.ServicePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback target for the bundle list adapter (buyBundleProduct), the variant popup
 * (changeProductNumber, addProductToCart) and the region popup (getRegion). Those callbacks read
 * or update the shared fields below, chiefly product, quantity and belongAreaCode.
 */
public class ProductDetailActivity extends BaseActivity implements
        BundleProductAdapter.BundleProductListener, ProductVariantPopupWindow.ProductVariantPopupListener,RegionSelectorPopupWindow.RegionSelectorListener {

    private ImageButton btnBack;

    private LinearLayout layoutProduct;// 产品根容器布局

    private RelativeLayout layoutBanner;// 轮播图片容器布局
    private AutoScrollViewPager vpIcons;// 轮播图片
    private LinearLayout layoutDot;// 轮播图片小圆点容器布局

    private ImageView ivBusinessType;// 业务类型图标
    private TextView tvName;// 商品名称
    private TextView tvSummary;//商品简介
    private TextView tvCurrentPrice;// 商品现价
    private TextView tvBasePrice;// 商品原价
    private TextView tvSalesVolume;// 销量
    private RelativeLayout layoutQuantity;// 选择数量布局
    private TextView tvSupplierName;// 供应商名称
    private TextView tvQuantity;// 数量

    private RelativeLayout layoutPromotion;// 优惠布局
    private TextView tvPromotionContent;// 优惠内容

    private LinearLayout layoutServiceDescription;// 选择服务说明布局
    private LinearLayout layoutBundle;// 绑定商品容器布局
    private RecyclerView rvBundleProduct;// 绑定商品

    private LinearLayout layoutSimilar;// 同类商品容器布局
    private LinearLayout layoutSimilarProduct;// 同类商品列表容器布局

    private Button btnDescription;// 参数布局中的图文详情按钮

    private RelativeLayout layoutDelivery;// 选择配送地址布局
    private TextView tvDeliveryContent;// 选择配送地址的内容
    private TextView tvDeliveryStatus;// 是否有货

    private LinearLayout btnService;// 客服
    private LinearLayout btnFavorite;// 收藏
    private LinearLayout btnCart;// 购物车
    private ImageView ivFavoriteIcon;// 收藏图标
    private TextView tvCartNumber;// 购物车数量
    private Button btnAddToCart;// 加入购物车
    private ImageButton btnShare;// 分享

    private TextView reviewNum;              //评价数量
    private TextView reviewContent;         //评价内容
    private TextView reviewTime;            //评价时间

    private LinearLayout layoutStar;        //评价星级布局
    private LinearLayout userInfo;         //最新的评价的用户信息
    private ImageView userImg;              //头像
    private TextView userName;              //名字
    private Button showMoreReview;          //显示查看更多评论按钮

    private RelativeLayout goProductDetail;  //商品详情
    private RelativeLayout goProductParameter;  //商品参数
    private RelativeLayout goProductLogistics;  //商品物流信息

    /**
     * Column count passed to addSimilarProduct; with 3, seven similar products are laid out as two
     * full rows of three and a final row holding one.
     */
    private static final int SIMILAR_PRODUCT_ROW_NUMBER = 3;// 同类商品每行数量

    /**
     * Starts as the intent's product_code and is replaced by the server's code in updateView.
     * Stock, favorite, cart and share requests all read this field, so its current value decides
     * what they target.
     */
    private String productCode;// 商品code
    private String productName;// 商品名称
    private String imageUrl;// 商品图片url
    /**
     * Read from the intent with a default of 0 and paired with imageUrl in the first ImageEntry,
     * so a banner can be drawn before the detail request returns.
     */
    private int imageHost;// 商品图片host
    /**
     * Zero until updateView sets it from the price's minQuantity or to 1; changeProductNumber
     * keeps it at 1 or more, and single-product cart adds send it.
     */
    private int quantity;// 商品数量
    /**
     * Null until the detail request succeeds; onClick, addToCart and addProductToFavorite return
     * early while it is null, so those actions do nothing before the data arrives.
     */
    private NormalProduct product;// 商品对象

    private BundleProductAdapter bundleProductAdapter;// 绑定商品adapter
    private BannerPagerAdapter adapter;
    private BannerOnPageChangeListener listener;// 轮播图片切换监听
    /**
     * Seeded in initView with the intent image, then replaced by the product's own list in
     * updateView; its size decides the dot count and the starting pager item.
     */
    private List<ImageEntry> bannerIcons = new ArrayList<>();// banner图片
    /**
     * Null when the adapter is built, and assigned from the product in setProductAttribute;
     * buyBundleProduct indexes into it, so bundle clicks rely on that having run.
     */
    private List<BundleProduct> bundleProducts;// 绑定商品
    private List<ProductBase> similarProducts;// 同类商品


    /**
     * Stays null when neither a saved area nor a default-address street code exists; addToCart
     * then refuses ERP products with a toast until getRegion fills it.
     */
    private String belongAreaCode;            //当前选择的配送地址code
    private String belongAreaStr;             //当前选择的配送地址名称


    private ShareDataEntry shareData = new ShareDataEntry();// 分享内容

    private DefaultAddress defaultAddress; //默认收货地址

    /**
     * Stock flag for the current delivery area, false until getInventory succeeds;
     * changeBottomButtonStatus uses it as the enabled state in its in-stock branch.
     */
    private Boolean isflage = false;//是否有货


    private ProductDetailLogisticsFragment logisticsFragment;
    private ProductDetailParameterFragment parameterFragment;
    private ProductDetailDetailFragment detailFragment;
    private FragmentManager fragmentManager;
    private ProductDetailBroadCastReceive receive; // 监听购物车数量变化
    /**
     * Set from product.description in updateView, while stringParameters holds the JSON of
     * productParameter; both reach the fragments only when setTabSelection first creates them.
     */
    private String img;    //图文详情传入fragment

    /**
     * Created lazily on the first delivery-row click and then reused, so the same object, holding
     * the regions last written by getRegion, is passed to every later region popup.
     */
    private Address address;// 选择配送地址对象

    private String stringParameters;   //参数

    /**
     * The three TAB values are the switch keys in both changeBtnStatus and setTabSelection; any
     * other value changes no tab state and only hides the fragments before committing.
     */
    private static final int TAB_DETAIL = 0;    //图文详情

    private static final int TAB_PARAMETER = 1;    //商品参数

    private static final int TAB_LOGISTICAL = 2;    //物流信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // The receiver is registered here and unregistered in onDestroy through the same receive
        // field, so that pair must stay in these two lifecycle methods.
        registerBroadCast();
        initView();
    }

    /**
     * Binds views and click listeners, then starts four independent flows: the placeholder banner
     * and share data from intent extras, the detail and similar-products requests, a stock check
     * for the chosen area, and the cart count. Only the detail response fills product, so
     * everything drawn here before it is provisional.
     */
    private void initView() {
        defaultAddress = Utils.getDefaultAddress(context);
        // 声明Fragment管理器
        fragmentManager = getFragmentManager();
        // Looking fragments up by tag lets the activity reuse fragments the FragmentManager
        // restored after recreation instead of adding duplicates; setTabSelection then only shows
        // them.
        detailFragment = (ProductDetailDetailFragment) fragmentManager.findFragmentByTag("detail");
        parameterFragment = (ProductDetailParameterFragment) fragmentManager.findFragmentByTag("parameter");
        logisticsFragment = (ProductDetailLogisticsFragment) fragmentManager.findFragmentByTag("logistics");
        //获取商品code，名称，图片。
        productCode = getIntent().getStringExtra("product_code");
        productName = getIntent().getStringExtra("product_name");
        imageUrl = getIntent().getStringExtra("image_url");
        imageHost = getIntent().getIntExtra("image_host", 0);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnShare = (ImageButton) findViewById(R.id.btn_share);
        layoutProduct = (LinearLayout) findViewById(R.id.layout_product);
        layoutBundle = (LinearLayout) findViewById(R.id.layout_bundle);
        layoutBanner = (RelativeLayout) findViewById(R.id.layout_banner);
        vpIcons = (AutoScrollViewPager) findViewById(R.id.vp_icons);
        layoutDot = (LinearLayout) findViewById(R.id.layout_dot);
        ivBusinessType = (ImageView) findViewById(R.id.iv_business_type);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSummary =(TextView) findViewById(R.id.tv_summary);
        tvCurrentPrice = (TextView) findViewById(R.id.tv_current_price);
        tvBasePrice = (TextView) findViewById(R.id.tv_base_price);
        tvSalesVolume = (TextView) findViewById(R.id.tv_sales_volume);
        layoutQuantity = (RelativeLayout) findViewById(R.id.layout_quantity);
        tvSupplierName = (TextView) findViewById(R.id.tv_supplier_name);
        tvQuantity = (TextView) findViewById(R.id.tv_quantity);
        layoutPromotion = (RelativeLayout) findViewById(R.id.layout_promotion);
        tvPromotionContent = (TextView) findViewById(R.id.tv_promotion_content);
        layoutServiceDescription = (LinearLayout) findViewById(R.id.layout_service_description);
        rvBundleProduct = (RecyclerView) findViewById(R.id.rv_bundle_product);
        layoutSimilar = (LinearLayout) findViewById(R.id.layout_similar);
        layoutSimilarProduct = (LinearLayout) findViewById(R.id.layout_similar_product);
        btnDescription = (Button) findViewById(R.id.btn_description);

        layoutDelivery = (RelativeLayout) findViewById(R.id.layout_delivery_address);
        tvDeliveryContent = (TextView) findViewById(R.id.tv_delivery_content);
        tvDeliveryStatus = (TextView) findViewById(R.id.tv_delivery_status);

        btnService = (LinearLayout) findViewById(R.id.btn_service);
        btnFavorite = (LinearLayout) findViewById(R.id.btn_favorite);
        btnCart = (LinearLayout) findViewById(R.id.btn_cart);
        ivFavoriteIcon = (ImageView) findViewById(R.id.iv_favorite_icon);
        tvCartNumber = (TextView) findViewById(R.id.tv_cart_number);
        btnAddToCart = (Button) findViewById(R.id.btn_add_to_cart);

        layoutStar = (LinearLayout) findViewById(R.id.ll_layout_star);
        reviewNum = (TextView) findViewById(R.id.tv_review_num);
        userInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        userImg = (ImageView) findViewById(R.id.iv_user_img);
        userName = (TextView) findViewById(R.id.tv_user_name);
        reviewContent = (TextView) findViewById(R.id.tv_review_content);
        showMoreReview = (Button) findViewById(R.id.btn_show_more_review);
        reviewTime = (TextView) findViewById(R.id.tv_review_time);

        goProductDetail = (RelativeLayout) findViewById(R.id.rl_product_detail);
        goProductParameter = (RelativeLayout) findViewById(R.id.rl_product_parameter);
        goProductLogistics = (RelativeLayout) findViewById(R.id.rl_product_logistical);

        // The banner is made a square as wide as the screen, e.g. 1080 by 1080 pixels on a
        // 1080-pixel-wide screen.
        layoutBanner.getLayoutParams().width = Utils.getScreenWidth(context);
        layoutBanner.getLayoutParams().height = Utils.getScreenWidth(context);

        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);
        btnService.setOnClickListener(this);
        btnCart.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        layoutQuantity.setOnClickListener(this);
        layoutPromotion.setOnClickListener(this);
        layoutDelivery.setOnClickListener(this);
        layoutServiceDescription.setOnClickListener(this);
        btnDescription.setOnClickListener(this);
        showMoreReview.setOnClickListener(this);

        goProductDetail.setOnClickListener(this);
        goProductParameter.setOnClickListener(this);
        goProductLogistics.setOnClickListener(this);

        // The adapter starts with a null list and receives the real bundle list through setData in
        // setProductAttribute.
        bundleProductAdapter = new BundleProductAdapter(context, bundleProducts, this);
        rvBundleProduct.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvBundleProduct.setAdapter(bundleProductAdapter);


        // Shows the intent's name at once; setProductAttribute later overwrites it with the
        // server's name.
        tvName.setText((productName != null ? productName : ""));

        // Only the intent image is in the banner at first, so setProductBanner draws a single dot,
        // and the share data uses intent values until updateView repeats both steps with server
        // data.
        bannerIcons.add(new ImageEntry(imageHost, imageUrl));
        setProductBanner();
        setProductShareData(productName, imageUrl);
        // A null dialog means this first detail load shows no loading dialog; getProductDetail
        // shows and dismisses one only when it is given one.
        getProductDetail(null, productCode);
        // 判断存储的选购地址是否存在，如果存在，则显示；否则使用默认收货地址
        if (Utils.getCurrentAddress(context).code != null && !Utils.getCurrentAddress(context).code.equals("")) {
            belongAreaStr = Utils.getCurrentAddress(context).name;
            belongAreaCode = Utils.getCurrentAddress(context).code;
            getInventory(Utils.getCurrentAddress(context).code);
        } else if ((Utils.getCurrentAddress(context).code == null || Utils.getCurrentAddress(context).code.equals("")) && defaultAddress != null && defaultAddress.streetCode != "" && !defaultAddress.streetCode.equals("")) {
            belongAreaStr = defaultAddress.region + defaultAddress.city + defaultAddress.cityDistrict + defaultAddress.streetData;
            belongAreaCode = defaultAddress.streetCode;
            getInventory(defaultAddress.streetCode);
        }
        // The cart badge is fetched once here and again whenever the update_cart_number broadcast
        // arrives.
        getCartNumber();
    }

    /**
     * Dispatches every view registered with setOnClickListener(this) in initView. Actions that
     * need server data return early while product is null, while the cart link, quantity row,
     * service description, reviews, tabs and delivery row work at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: // 后退
                onBackPressed();
                break;
            case R.id.layout_quantity: // 显示属性规格选择界面
                showVariantPopup();
                break;
            case R.id.layout_promotion: // 显示优惠促销界面
                if (product == null) {
                    return;
                }
                showPromotionPopup();
                break;
            case R.id.layout_service_description: // 显示售后服务说明界面
                showServicePopup();
                break;
            case R.id.btn_description: // 显示图文描述页面
                if (product == null) {
                    return;
                }
                Intent intent = new Intent(context, ProductDetailDescriptionActivity.class);
                // The description page receives the parameters as a JSON string and the
                // description under imgSet, the same values updateView caches for the tab
                // fragments.
                intent.putExtra("productParam", Utils.toJsonString(product.productParameter));
                intent.putExtra("imgSet", product.description);
                startActivity(intent);
                break;
            case R.id.btn_service: // 显示客服界面
                if (product == null) {
                    return;
                }
                showOnlinePopup();
                break;
            case R.id.btn_cart: // 链接到购物车页面
                LinkToUtils.goToCart(context);
                break;
            case R.id.btn_favorite: // 收藏商品或从收藏中移除商品
                addProductToFavorite();
                break;
            case R.id.btn_add_to_cart: // 加入购物车
                addToCart(productCode);
                break;
            case R.id.btn_share: // 分享
                if (shareData == null) {
                    return;
                }
                // The share carries the current productCode plus the title, text, image and link
                // filled by setProductShareData.
                LinkToUtils.shareProduct(context, productCode, shareData);
                break;
            case R.id.btn_show_more_review: //查看商品评价
                Intent intentReview = new Intent(context, ShowCommentsActivity.class);
                intentReview.putExtra("productCode", productCode);
                startActivity(intentReview);
                break;
            case R.id.rl_product_detail:
                setTabSelection(TAB_DETAIL);
                break;
            case R.id.rl_product_parameter:
                setTabSelection(TAB_PARAMETER);
                break;
            case R.id.rl_product_logistical:
                setTabSelection(TAB_LOGISTICAL);
                break;
            case R.id.layout_delivery_address: //选择配送地址
                // Reusing one Address keeps the last chosen regions between openings; getRegion
                // writes into this object, so it must exist before the popup can call back.
                if (address == null) {
                    address = new Address();
                }
                setAddressSelectPopupShow();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver added by registerBroadCast; without this the registration would
        // outlive the destroyed activity.
        unregisterReceiver(receive);
        super.onDestroy();
    }

    // 绑定商品加入购物车
    @Override
    public void buyBundleProduct(int index) {
        // The index comes from the adapter and refers to bundleProducts as set by
        // setProductAttribute; this call passes no quantity argument.
        LinkToUtils.addProductToCart(context, tag, bundleProducts.get(index).getBundleProductCode());
    }

    /**
     * Values of zero or below clamp to 1, so 0 becomes 1 and 5 stays 5; the label is then
     * refreshed, e.g. to "5件".
     */
    @Override
    public void changeProductNumber(int number) {
        if (number <= 0) {
            quantity = 1;
        } else {
            quantity = number;
        }

        setProductQuantity();
    }

    /**
     * The code comes from the caller rather than the productCode field, while the quantity is the
     * activity's field that changeProductNumber keeps current.
     */
    @Override
    public void addProductToCart(String productCode) {
        LinkToUtils.addProductToCart(context, tag, productCode, quantity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu; onOptionsItemSelected consumes its settings item without
        // taking any action.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each level's code is set from its isocode. Because address.streetData and street are the
     * same object, street.code equals street.isocode by the time it is saved. The label joins the
     * four names without separators, e.g. "A", "B", "C", "D" give "ABCD". It is saved as the
     * current address, which initView reads first on later pages, and stock is then requested for
     * that street.
     */
    @Override
    public void getRegion(Region province, Region city, Region region, Region street) {
        address.region = province;
        address.region.code = province.isocode;

        address.city = city;
        address.city.code = city.isocode;

        address.cityDistrict = region;
        address.cityDistrict.code = region.isocode;

        address.streetData = street;
        address.streetData.code = street.isocode;

        belongAreaStr = province.name + city.name + region.name + street.name;
        Utils.saveCurrentAddress(context, street.code, belongAreaStr);
        belongAreaCode = street.code;
        getInventory(belongAreaCode);
    }

    // 购物车数量变化广播监听器
    class ProductDetailBroadCastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the update_cart_number action is acted on, matching the single action the
            // filter registers.
            if ("update_cart_number".equals(intent.getAction())) {
                getCartNumber();
            }
        }
    }

    /**
     * Each call creates a new receiver and overwrites receive, so this must run once per activity
     * for onDestroy to unregister the instance actually registered.
     */
    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_cart_number");
        receive = new ProductDetailBroadCastReceive();
        registerReceiver(receive, filter);
    }

    /**
     * 商品信息改变后刷新UI
     */

    private void updateView() {
        // Runs after each successful detail response. Quantity starts at the price's minQuantity
        // when one is set, e.g. 10 shows "10件", otherwise 1. The code, description and parameters
        // are cached before setTabSelection so a newly created fragment gets them. bannerIcons is
        // replaced before setProductBanner so the dots match the server images.
        if (product != null) {
            if (((NormalProduct) product).price != null && ((NormalProduct) product).price.minQuantity != 0) {
                quantity = ((NormalProduct) product).price.minQuantity;
            } else {
                quantity = 1;
            }

            // Later stock, favorite and cart requests use the server code from here on.
            productCode = product.code;
            img = product.description;
            stringParameters = Utils.toJsonString(product.productParameter);
            bannerIcons = product.getBannerIcons();
            layoutProduct.setVisibility(View.VISIBLE);
            setProductBanner();
            setProductAttribute();
            changeBottomButtonStatus();
            changeFavoriteButtonStatus();
            showComments();
            setTabSelection(TAB_DETAIL);
        }
    }

    // 显示评价
    private void showComments() {
        // Old star views are cleared first so a repeated detail load does not stack them. Only the
        // first review is shown: "**" is appended to the alias, a missing date hides the time, and
        // ratings 0 to 5 pick the matching star layout while any other rating leaves the star area
        // empty. Expects productReviewListDTO to be non-null; a null or empty list shows the
        // zero-count text.
        layoutStar.removeAllViews();
        if (product.productReviewListDTO.productReviewList != null && !product.productReviewListDTO.productReviewList.isEmpty()) {
            showMoreReview.setVisibility(View.VISIBLE);
            reviewNum.setText("宝贝评价");
            ProductReviewList productReview = product.productReviewListDTO.productReviewList.get(0);
            reviewContent.setText(productReview.comment);

            userInfo.setVisibility(View.VISIBLE);
            userName.setText(productReview.alias + "**");
            // 部分用户评论时间不显示
            if (productReview.date != null) {
                reviewTime.setVisibility(View.VISIBLE);
                reviewTime.setText(DateUtils.getReviewDate(productReview.date));
            } else {
                reviewTime.setVisibility(View.GONE);
            }

            // The review's headline field is passed to ImageLoad as the avatar image source.
            ImageLoad.loadImg(context, 1000, userImg, productReview.headline);
            LayoutInflater inflatervs0 = LayoutInflater.from(context);
            switch (productReview.rating) {
                case 0:
                    View view_0 = inflatervs0.inflate(R.layout.layout_part_star_0, new LinearLayout(context));
                    layoutStar.addView(view_0);
                    break;
                case 1:
                    View view_1 = inflatervs0.inflate(R.layout.layout_part_star_1, new LinearLayout(context));
                    layoutStar.addView(view_1);
                    break;
                case 2:
                    View view_2 = inflatervs0.inflate(R.layout.layout_part_star_2, new LinearLayout(context));
                    layoutStar.addView(view_2);
                    break;
                case 3:
                    View view_3 = inflatervs0.inflate(R.layout.layout_part_star_3, new LinearLayout(context));
                    layoutStar.addView(view_3);
                    break;
                case 4:
                    View view_4 = inflatervs0.inflate(R.layout.layout_part_star_4, new LinearLayout(context));
                    layoutStar.addView(view_4);
                    break;
                case 5:
                    View view_5 = inflatervs0.inflate(R.layout.layout_part_star_5, new LinearLayout(context));
                    layoutStar.addView(view_5);
                    break;

            }
        } else {
            showMoreReview.setVisibility(View.GONE);
            userInfo.setVisibility(View.GONE);
            reviewNum.setText(String.format(context.getString(R.string.review_number), "0"));
            reviewContent.setText("该商品还没评论！");
        }

    }

    /**
     * 更改底部按钮状态
     */
    private void changeBottomButtonStatus() {
        // Checks run in order and the first match wins. Variant parents and products whose
        // canAddCart is true get an enabled add button. Products that are neither zero-stock nor
        // prescription show the out-of-area texts when hasStock is true, enabled only if isflage
        // is true; with no stock only the button text changes and the enabled state is left as it
        // was. Prescription or zero-stock products get an enabled registration button, matching
        // addToCart's route to ProductPrescriptionActivity.
        if (product == null) {
            return;
        }

        if(product.isParentProduct()) {
            btnAddToCart.setEnabled(true);
            btnAddToCart.setText("加入购物车");
        } else if(product.canAddCart()){
            btnAddToCart.setEnabled(true);
            btnAddToCart.setText("加入购物车");
        } else if (!product.isZeroStock && !product.isPrescription) {
            if (product.hasStock() || product.isParentProduct()) {
                btnAddToCart.setEnabled(isflage);
                tvDeliveryStatus.setVisibility(View.VISIBLE);
                tvDeliveryStatus.setText("缺货");
                btnAddToCart.setText("此地无货");
            } else {
                btnAddToCart.setText("商品无库存");
            }
        } else {
            btnAddToCart.setEnabled(true);
            btnAddToCart.setText("需求登记");
        }
    }

    /**
     * 更改产品收藏按钮状态
     */
    private void changeFavoriteButtonStatus() {
        // Requires a non-null product; callers are updateView and the favorite callbacks, which
        // run only after product is set.
        if (product.hasSameProductInFavorite) {
            ivFavoriteIcon.setImageResource(R.mipmap.ic_pdp_collect_press);
        } else {
            ivFavoriteIcon.setImageResource(R.mipmap.ic_pdp_collect_unpress);
        }
    }

    /**
     * 设置商品图标
     */
    private void setProductBanner() {
        // Builds one 8dp dot per banner image, with a gap of half a dot after every dot but the
        // last and only the first dot enabled; e.g. three images give three dots with gaps after
        // the first two. Runs from both initView and updateView, so old dots are removed first.
        layoutDot.removeAllViews();

        for (int i = 0; i < bannerIcons.size(); i++) {
            View view = new View(context);

            layoutDot.addView(view);
            view.setBackgroundResource(R.drawable.selector_point);
            int size = Utils.dp2pxInteger(context, 8);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i != bannerIcons.size() - 1) {
                params.rightMargin = size / 2;
            }

            view.setLayoutParams(params);

            if (i == 0) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
        }

        // A fresh adapter is built on each call, but the page listener is added only once, so the
        // second call does not register a duplicate listener.
        adapter = new BannerPagerAdapter(context, bannerIcons);
        adapter.setIsInfiniteLoop(true);
        if (listener == null) {
            listener = new BannerOnPageChangeListener();
            vpIcons.addOnPageChangeListener(listener);
        }

        vpIcons.startAutoScroll();
        vpIcons.setStopScrollWhenTouch(true);

        vpIcons.setAdapter(adapter);
        // Because % binds before - and +, this is size - (1500 % size) + 1500, a multiple of size:
        // three images give remainder 0 and item 1503, seven give remainder 2 and 1505, which is 7
        // × 215. The pager therefore starts well away from position 0 on a page aligned with the
        // first image. The list must hold at least one image, since its size is the divisor.
        vpIcons.setCurrentItem(bannerIcons.size() - 1500 % bannerIcons.size() + 1500);
    }


    /**
     * 设置分享内容
     *
     * @param name     - 商品名称
     * @param imageUrl - 商品图标地址
     */
    private void setProductShareData(String name, String imageUrl) {
        // The link embeds the productCode field through %1$s rather than a parameter, so it
        // reflects whichever code is current; a null name or image becomes an empty string.
        shareData.title = "示例药房的好东西";
        shareData.url = String.format("http://m.shop.example/temps/store/shop/product.html?code=%1$s", productCode);
        shareData.text = (name == null ? "" : name);
        shareData.imageUrl = (imageUrl == null ? "" : imageUrl);
    }

    /**
     * 设置详情页商品信息
     */
    public void setProductAttribute() {
        // Requires product to be set, and is called from updateView. Redraws the share data,
        // texts, price, delivery row, supplier, business icon, quantity row, promotion and bundle
        // section from the loaded product.
        setProductShareData(product.name, product.getProductIcon());

        // 商品简介
        if (product.summary == null || product.summary.equals("")) {
            tvSummary.setVisibility(View.GONE);
        } else {
            tvSummary.setText((product.summary != null ? product.summary : ""));
            tvSummary.setVisibility(View.VISIBLE);
        }
        // 商品名称
        tvName.setText((product.name != null ? product.name : ""));

        // 商品价格
        if (product.isParentProduct()) {
            // A variant parent's price comes from parsing variantTreeJson into SkuProduct with
            // Gson, and no base price is shown.
            SkuProduct skuProduct = new Gson().fromJson(product.variantTreeJson, SkuProduct.class);
            tvCurrentPrice.setText(skuProduct.getPrice());
            tvBasePrice.setVisibility(View.GONE);
        } else if (product.hasPromotion) {
            // With a promotion the current price shows promotionPrice and the base price text
            // shows the regular price beside it.
            tvCurrentPrice.setText(Utils.priceFormat(product.promotionPrice));
            tvBasePrice.setText(Utils.priceFormat(((NormalProduct) product).price));

            tvBasePrice.setVisibility(View.VISIBLE);
        } else {
            tvCurrentPrice.setText(Utils.priceFormat(((NormalProduct) product).price));
            tvBasePrice.setVisibility(View.GONE);
        }

        // Only ERP products change the delivery row: it is hidden for prescription or zero-stock
        // products and shown otherwise, while for other sources it keeps its current visibility.
        // product.source must be non-null here.
        if (product.source.equals("ERP")) {
            if (product.isPrescription || product.isZeroStock) {
                layoutDelivery.setVisibility(View.GONE);
            } else {
                layoutDelivery.setVisibility(View.VISIBLE);
            }
        }

        // 供应商
        tvSupplierName.setText("供应商：" + product.supplierName);

        // 销量
        if (product.isZeroStock || product.isPrescription) {
            tvSalesVolume.setText("");
        } else {
            tvSalesVolume.setText("");
        }

        // 业务类型
        int businessDrawable = product.getBusinessTypes();

        // A business type of -1 sets no icon, so the image keeps whatever background it already
        // had.
        if (businessDrawable != -1) {
            ivBusinessType.setBackgroundResource(businessDrawable);
        }

        setProductQuantity();


        // 数量
        if (product.isParentProduct() || product.isPrescription || product.isZeroStock) {
            layoutQuantity.setVisibility(View.GONE);
        } else {
            layoutQuantity.setVisibility(View.VISIBLE);
        }

        // 优惠
        if (product.promotionInfo != null) {
            layoutPromotion.setVisibility(View.VISIBLE);
            tvPromotionContent.setText(product.promotionInfo);
        } else {
            layoutPromotion.setVisibility(View.GONE);
        }
        // 关联产品
        bundleProducts = product.bundleProductListWSDTO;
        if (bundleProducts == null || bundleProducts.size() <= 0) {
            layoutBundle.setVisibility(View.GONE);
        } else {
            layoutBundle.setVisibility(View.VISIBLE);
            bundleProductAdapter.setData(bundleProducts);
        }

    }

    /**
     * 设置商品数量
     */
    private void setProductQuantity() {
        // An int given to %1$s prints in decimal, e.g. 3 gives "3件".
        tvQuantity.setText(String.format("%1$s件", quantity));
    }

    /**
     * 添加同类商品到布局
     *
     * @param lineNumber - 每行数量
     */
    private void addSimilarProduct(int lineNumber) {
        // Each item gets an equal share of the screen less 8dp, and its square icon another 8dp
        // less. On a 1080-pixel screen with three columns, if 8dp is 24 pixels, items are 336
        // pixels wide with 312-pixel icons. The list is split into lineCount full rows plus one
        // partial row; seven products give lineCount 2 and extraCount 1.
        layoutSimilarProduct.removeAllViews();
        int layoutWidth = Utils.getScreenWidth(context) / lineNumber - Utils.dp2pxInteger(context, 8);
        int iconWidth = layoutWidth - Utils.dp2pxInteger(context, 8);

        // A null or empty list returns after clearing old rows and leaves layoutSimilar's
        // visibility unchanged.
        if (similarProducts == null || similarProducts.size() <= 0 || lineNumber <= 0) {
            return;
        }

        layoutSimilar.setVisibility(View.VISIBLE);

        int lineCount = similarProducts.size() / lineNumber;
        int extraCount = similarProducts.size() % lineNumber;

        // 按每行lineNumber列排版
        for (int i = 0; i < lineCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_similar_product_line, new LinearLayout(context));
            LinearLayout layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);

            for (int j = 0; j < lineNumber; j++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_similar_product_item, new LinearLayout(context));
                layoutLine.addView(itemView);

                // Row i, column j maps to list index i × lineNumber + j, e.g. row 1, column 2 with
                // three columns is index 5.
                final ProductBase product = similarProducts.get(i * lineNumber + j);

                RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                ImageView ivBusinessType = (ImageView) itemView.findViewById(R.id.iv_business_type);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);

                layoutItem.getLayoutParams().width = layoutWidth;

                ivIcon.getLayoutParams().width = iconWidth;
                ivIcon.getLayoutParams().height = iconWidth;

                int businessDrawable = product.getBusinessTypes();

                if (businessDrawable != -1) {
                    ivBusinessType.setBackgroundResource(businessDrawable);
                }

                ImageLoad.loadImg(context, 1000, ivIcon, product.getProductIcon());
                tvName.setText(product.name);
                tvPrice.setText(Utils.priceFormat(product.price));
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Full-row items open the product through LinkToUtils.goToProductDetail
                        // with the whole ProductBase.
                        LinkToUtils.goToProductDetail(context, product);
                    }
                });
            }

            layoutSimilarProduct.addView(view);
        }

        if (extraCount > 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_similar_product_line, new LinearLayout(context));
            LinearLayout layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);

            for (int i = 0; i < extraCount; i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_similar_product_item, new LinearLayout(context));
                layoutLine.addView(itemView);

                // The partial row continues right after the full rows, e.g. index 6 for the
                // seventh product with three columns.
                final ProductBase product = similarProducts.get(lineCount * lineNumber + i);

                RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                ImageView ivBusinessType = (ImageView) itemView.findViewById(R.id.iv_business_type);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);

                layoutItem.getLayoutParams().width = layoutWidth;

                ivIcon.getLayoutParams().width = iconWidth;
                ivIcon.getLayoutParams().height = iconWidth;

                int businessDrawable = product.getBusinessTypes();

                if (businessDrawable != -1) {
                    ivBusinessType.setBackgroundResource(businessDrawable);
                }

                ImageLoad.loadImg(context, 1000, ivIcon, product.getProductIcon());
                tvName.setText(product.name);
                tvPrice.setText(Utils.priceFormat(product.price));

                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Partial-row items start this activity with only product_code, so the new
                        // page gets no name or image extras and its first banner entry is built
                        // from a null url and host 0.
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product_code", product.code);
                        startActivity(intent);
                    }
                });
            }

            layoutSimilarProduct.addView(view);
        }
    }

    /**
     * 添加到购物车
     *
     * @param code - 商品code
     */
    private void addToCart(String code) {
        // Branch order: prescription or zero-stock products go to the prescription request page,
        // variant parents open the variant popup, and ERP products need a delivery area before
        // adding. Anything else adds the given code with the current quantity.
        if (product == null) {
            return;
        }

        if (product.isPrescription || product.isZeroStock) {
            Intent intent = new Intent(context, ProductPrescriptionActivity.class);
            intent.putExtra("productName", product.name);
            intent.putExtra("productCode", code);
            startActivity(intent);
        } else if (product.isParentProduct()) {
            showVariantPopup();
        } else if (product.source.equals("ERP")) {
            if (belongAreaCode != null) {
                LinkToUtils.addProductToCart(context, tag, code, quantity);
            } else {
                ToastUtils.show(context, "请选择配送地址");
            }
        } else {
            LinkToUtils.addProductToCart(context, tag, code, quantity);
        }

    }

    /**
     * 显示规格选择弹出界面
     */
    private void showVariantPopup() {
        // Hands the current product, quantity and delivery area to the popup with this activity as
        // its listener, dims the window to 0.6 alpha and restores 1.0 on dismiss.
        ProductVariantPopupWindow popupWindow = new ProductVariantPopupWindow(context, tag, product, quantity, belongAreaCode, this);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Utils.changeWindowAlpha(ProductDetailActivity.this, 1.0f);
            }
        });
    }

    /**
     * 显示优惠促销说明界面
     */
    private void showPromotionPopup() {
        // Shows product.promotionInfo; onClick checks for a null product before calling this.
        ProductDetailSalesPopupWindow popupWindow = new ProductDetailSalesPopupWindow(context, product.promotionInfo);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Utils.changeWindowAlpha(ProductDetailActivity.this, 1.0f);
            }
        });
    }

    /**
     * 显示售后服务说明界面
     */
    private void showServicePopup() {
        // Uses the same dimming pattern without product data, so it works before the detail loads.
        ProductDetailServicePopupWindow popupWindow = new ProductDetailServicePopupWindow(context);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Utils.changeWindowAlpha(ProductDetailActivity.this, 1.0f);
            }
        });
    }

    /**
     * 显示联系方式界面
     */
    private void showOnlinePopup() {
        // Passes the product with the "normal" mode string; onClick calls this only once product
        // is set.
        ServicePopupWindow popupWindow = new ServicePopupWindow(context, product, "normal");
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Utils.changeWindowAlpha(ProductDetailActivity.this, 1.0f);
            }
        });
    }

    /**
     * 获取商品详情
     *
     * @param productCode - 商品code
     */
    private void getProductDetail(final Dialog dialog, final String productCode) {
        // Without a network connection nothing is requested, similar products included. The
        // similar-products request is sent right after this one without waiting for its response.
        // On success product is replaced and updateView redraws; on failure, a message containing
        // "not found" shows the delisted toast and any other error is shown as is.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }

        HttpLoad.ProductModule.getProductDetail(context, tag, productCode, new ResponseCallback<NormalProductDetailHybris>() {
            @Override
            public void onRequestSuccess(NormalProductDetailHybris data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                product = data.data;
                updateView();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (errorInfo.message.contains("not found")) {
                    ToastUtils.show(ProductDetailActivity.this.context, "该商品已经下架了");
                } else {
                    ToastUtils.show(ProductDetailActivity.this.context, errorInfo);
                }
            }
        });
        getSimilarProduct(productCode);
    }

    /**
     * 获取同类商品
     *
     * @param productCode - 商品code
     */
    private void getSimilarProduct(String productCode) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        HttpLoad.ProductModule.getSimilarProduct(context, tag, productCode, "productDetails", new ResponseCallback<SimilarProductHybris>() {
            @Override
            public void onRequestSuccess(SimilarProductHybris data) {
                // Similar rows are rebuilt with three columns; failures are ignored, leaving the
                // section as it was.
                similarProducts = data.data.products;
                addSimilarProduct(SIMILAR_PRODUCT_ROW_NUMBER);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * 添加到收藏夹
     */
    private void addProductToFavorite() {
        // Toggles by the local hasSameProductInFavorite flag: it removes the product when the flag
        // is set and adds it otherwise. A loading dialog covers the request and is dismissed on
        // both outcomes. On success the flag is flipped locally instead of reloading the product,
        // and only adds are reported to PiwikUtils.
        if (product == null) {
            return;
        }

        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();

        if (product.hasSameProductInFavorite) {
            HttpLoad.ProductModule.removeProductFromFavorite(context, tag, productCode, new ResponseCallback<HybrisBase>() {
                @Override
                public void onRequestSuccess(HybrisBase data) {
                    dialog.dismiss();
                    ToastUtils.show(context, "取消成功");
                    product.hasSameProductInFavorite = false;
                    changeFavoriteButtonStatus();
                }

                @Override
                public void onRequestFailed(ErrorInfo errorInfo) {
                    dialog.dismiss();
                    ToastUtils.show(context, errorInfo.message);
                }
            });
        } else {
            HttpLoad.ProductModule.addProductToFavorite(context, tag, productCode, new ResponseCallback<HybrisBase>() {
                @Override
                public void onRequestSuccess(HybrisBase data) {
                    dialog.dismiss();
                    ToastUtils.show(context, "收藏成功");
                    product.hasSameProductInFavorite = true;
                    changeFavoriteButtonStatus();
                    PiwikUtils.Event.trackCollectProduct(context, productCode);
                }

                @Override
                public void onRequestFailed(ErrorInfo errorInfo) {
                    dialog.dismiss();
                    ToastUtils.show(context, errorInfo.message);
                }
            });
        }
    }

    /**
     * 获取购物车商品数量
     */
    private void getCartNumber() {
        // A null number hides the badge, and so does a failed request, so no stale count is left
        // showing.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        HttpLoad.CartModule.getCartProductNumber(context, tag, new ResponseCallback<CartNumberHybris>() {
            @Override
            public void onRequestSuccess(CartNumberHybris data) {
                String cartNumber = data.data.getNumber();
                if (cartNumber != null) {
                    tvCartNumber.setVisibility(View.VISIBLE);
                    tvCartNumber.setText(cartNumber);
                } else {
                    tvCartNumber.setVisibility(View.GONE);
                    tvCartNumber.setText("");
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                tvCartNumber.setVisibility(View.GONE);
                tvCartNumber.setText("");
            }
        });
    }

    /**
     * 获取商品是否有货
     *
     * @param areaCode - 配送地址
     */
    private void getInventory(String areaCode) {
        // Uses the productCode field, which is still the intent's code when called from initView.
        // Both callbacks dismiss the loading dialog. Success stores the area's stock flag, writes
        // belongAreaStr into the delivery row, shows "有货" when in stock and reruns
        // changeBottomButtonStatus, whose branches can overwrite that status text.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        HttpLoad.CartModule.getInventory(context, tag, areaCode, productCode, new ResponseCallback<AddressStockHybris>() {
            @Override
            public void onRequestSuccess(AddressStockHybris data) {
                dialog.dismiss();
                isflage = data.data.flag;
                tvDeliveryContent.setText(belongAreaStr);
                if (isflage) {
                    tvDeliveryStatus.setVisibility(View.VISIBLE);
                    tvDeliveryStatus.setText("有货");
                }
                changeBottomButtonStatus();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                tvDeliveryStatus.setVisibility(View.GONE);
                ToastUtils.show(context, errorInfo);

            }
        });
    }


    /**
     * 改变tab的状态
     */
    private void changeBtnStatus(int index) {
        // Marks exactly one of the three tab rows as selected; an unknown index leaves all three
        // as they were.
        switch (index) {
            case TAB_DETAIL:
                goProductDetail.setSelected(true);
                goProductParameter.setSelected(false);
                goProductLogistics.setSelected(false);
                break;
            case TAB_PARAMETER:
                goProductDetail.setSelected(false);
                goProductParameter.setSelected(true);
                goProductLogistics.setSelected(false);
                break;
            case TAB_LOGISTICAL:
                goProductDetail.setSelected(false);
                goProductParameter.setSelected(false);
                goProductLogistics.setSelected(true);
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     */
    public void setTabSelection(int index) {
        // 更新tab的选中状态
        changeBtnStatus(index);
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // All existing fragments are hidden first. The chosen one is then shown or, on first use,
        // created with its arguments and added under the tag initView looks up. Arguments are
        // fixed at creation, so a later detail reload does not change an already created fragment.
        switch (index) {
            case TAB_DETAIL:
                if (detailFragment == null) {
                    // 如果ProductDetailDetailFragment为空，则创建一个并添加到界面上
                    detailFragment = new ProductDetailDetailFragment();
                    //添加传参
                    Bundle bundle = new Bundle();
                    bundle.putString("imgSet", img);
                    detailFragment.setArguments(bundle);
                    transaction.add(R.id.rl_fragment_container, detailFragment, "detail");
                } else {
                    // 如果ProductDetailDetailFragment不为空，则直接将它显示出来
                    transaction.show(detailFragment);
                }
                break;
            case TAB_PARAMETER:
                if (parameterFragment == null) {
                    // 如果ProductDetailParameterFragment为空，则创建一个并添加到界面上
                    parameterFragment = new ProductDetailParameterFragment();
                    //添加传参
                    Bundle bundle = new Bundle();
                    bundle.putString("productParam", stringParameters);
                    parameterFragment.setArguments(bundle);
                    transaction.add(R.id.rl_fragment_container, parameterFragment, "parameter");
                } else {
                    // 如果ProductDetailParameterFragment不为空，则直接将它显示出来
                    transaction.show(parameterFragment);
                }
                break;
            case TAB_LOGISTICAL:
                if (logisticsFragment == null) {
                    // 如果ProductDetailLogisticsFragment为空，则创建一个并添加到界面上
                    logisticsFragment = new ProductDetailLogisticsFragment();
                    transaction.add(R.id.rl_fragment_container, logisticsFragment, "logistics");
                } else {
                    // 如果ProductDetailLogisticsFragment不为空，则直接将它显示出来
                    transaction.show(logisticsFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw the IllegalStateException that commit raises
        // after the activity's state is saved, which matters because updateView calls this from a
        // network callback.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each fragment is null until it is first selected or restored, hence the separate null
        // checks.
        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }
        if (parameterFragment != null) {
            transaction.hide(parameterFragment);
        }
        if (logisticsFragment != null) {
            transaction.hide(logisticsFragment);
        }
    }

    /**
     * 显示配送地址选择界面
     */
    private void setAddressSelectPopupShow() {
        // Passes 0 and the shared address object to the popup, which returns the chosen regions
        // through getRegion; the window is dimmed like the other popups.
        RegionSelectorPopupWindow popupWindow = new RegionSelectorPopupWindow(context, 0, address, this);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(this, 0.6f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Utils.changeWindowAlpha(ProductDetailActivity.this, 1.0f);
            }
        });
    }


    /**
     * banner切换监听器
     */
    class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Enables only the dot whose index equals the adapter's real position. The dot count
            // equals bannerIcons.size because setProductBanner built the dots from the same list.
            int realPosition = adapter.getRealPosition(position);

            for (int i = 0; i < bannerIcons.size(); i++) {
                if (i == realPosition) {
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
