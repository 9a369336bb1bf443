/*
 * Shows one flash-sale product: it fills the banner, name, prices, stock, reviews, tabs and
 * similar products from two network requests, and runs a countdown that opens or closes the
 * add-to-cart button. initView shows the name and image passed in the Intent, then requests the
 * product detail, similar products and cart count. The detail callback stores product and
 * promotionInfo, and updateView then draws everything from those shared fields. addCartEnable is
 * set by setProductAttribute and TimeCount, and read by changeBottomButtonStatus, which turns the
 * sale window and sold-out flag into the button state. A broadcast receiver refreshes the cart
 * count, and onDestroy unregisters it and cancels the timer.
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
import android.os.CountDownTimer;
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
import com.lorvodor.hxyxtoto.model.response.hybris.product.FlashBuyProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.FlashBuyProductDetailHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductReviewList;
import com.lorvodor.hxyxtoto.model.response.hybris.product.PromotionDTO;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SimilarProductHybris;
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
import com.lorvodor.hxyxtoto.widget.ProductDetailServicePopupWindow;
import com.lorvodor.hxyxtoto.widget.ServicePopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailFlashBuyActivity extends BaseActivity {
    /**
     * Number of similar-product cards per row; addSimilarProduct divides the screen width by it
     * and splits the list into full rows plus one remainder row.
     */
    private static final int SIMILAR_PRODUCT_ROW_NUMBER = 3;

    /**
     * Tab indexes shared by onClick, changeBtnStatus and setTabSelection; each maps to one
     * fragment and one tab header.
     */
    private static final int TAB_DETAIL = 0;
    private static final int TAB_PARAMETER = 1;
    private static final int TAB_LOGISTICAL = 2;

    private RelativeLayout layoutBanner;
    private RelativeLayout goProductDetail;
    private RelativeLayout goProductParameter;
    private RelativeLayout goProductLogistics;

    private ImageButton btnBack;
    private ImageButton btnShare;
    private Button btnAddToCart;
    private LinearLayout btnService;
    private LinearLayout btnFavorite;
    private LinearLayout btnCart;
    private LinearLayout layoutBottom;
    private LinearLayout llLayoutReview;
    private LinearLayout layoutStar;
    private LinearLayout userInfo;
    private ImageView userImg;
    private TextView reviewNum;
    private TextView userName;
    private TextView reviewContent;
    private TextView reviewTime;
    private Button showMoreReview;

    private AutoScrollViewPager vpIcons;
    private LinearLayout layoutDot;
    private TextView tvProductNAme;
    private TextView tvSummary;
    private TextView tvProductPromotionPrice;
    private TextView tvProductNormalPrice;
    private TextView tvLimitTimeText;
    private TextView tvCountDownTime;
    private TextView tvRemainingQuantity;
    private ImageView ivFavoriteIcon;
    private TextView tvCartNumber;
    /**
     * Only the most recently started timer is kept here, so onDestroy can cancel only that one;
     * startTimeCount overwrites the reference each time it runs.
     */
    private TimeCount time;
    private long buyingTime; // from the start of buying to the end of the sale

    private LinearLayout layoutServiceContents;
    private LinearLayout layoutSimilar;
    private LinearLayout layoutSimilarProduct;
    private Button btnDescription;

    private LinearLayout layoutProduct;

    /**
     * Comes from the Intent first and is replaced by product.code once the detail loads, so the
     * favorite, share, cart and review actions use the server's code after that.
     */
    private String productCode;
    private String productName;
    /**
     * Null until the detail request succeeds; the add-to-cart click passes it as it stands, so a
     * click before loading sends null.
     */
    private String promotionCode;
    private String img;
    private String stringParameters;

    /**
     * Starts with one entry built from the Intent's image so the banner is never empty before
     * loading; updateView replaces the whole list with the product's banner icons.
     */
    private List<ImageEntry> bannerIcons = new ArrayList<>();
    private List<ProductBase> similarProducts;
    private FlashBuyProduct product;
    private PromotionDTO promotionInfo;
    private BannerPagerAdapter adapter;

    private FragmentManager fragmentManager;
    private ProductDetailDetailFragment detailFragment;
    private ProductDetailParameterFragment parameterFragment;
    private ProductDetailLogisticsFragment logisticsFragment;

    private BannerOnPageChangeListener listener;
    private ProductDetailBroadCastReceive receive;

    // 获取分享需要的数据
    private ShareDataEntry shareData = new ShareDataEntry();

    private String imageUrl;
    private int imageHost;

    /**
     * True only while the current time is inside the buying window; changeBottomButtonStatus reads
     * it, so it must be set before that method runs.
     */
    private boolean addCartEnable;

    private String belongAreaStr;
    private String belongAreaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashbuy_product_detail);

        initView();
    }

    private void initView() {
        // Fragments are looked up by the same tags setTabSelection adds them with, so after the
        // activity is recreated the existing fragments are reused instead of being added a second
        // time.
        fragmentManager = getFragmentManager();
        detailFragment = (ProductDetailDetailFragment) fragmentManager.findFragmentByTag("detail");
        parameterFragment = (ProductDetailParameterFragment) fragmentManager.findFragmentByTag("parameter");
        logisticsFragment = (ProductDetailLogisticsFragment) fragmentManager.findFragmentByTag("logistics");

        // trim() runs on the raw extra, so the Intent must carry "product_code"; without it this
        // line throws before any view is set up.
        productCode = getIntent().getStringExtra("product_code").trim();
        productName = getIntent().getStringExtra("product_name");

        imageUrl = getIntent().getStringExtra("image_url");
        // With no "image_host" extra the host defaults to 0 for the placeholder banner entry.
        imageHost = getIntent().getIntExtra("image_host", 0);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnShare = (ImageButton) findViewById(R.id.btn_share);
        layoutProduct = (LinearLayout) findViewById(R.id.layout_product);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);

        layoutBanner = (RelativeLayout) findViewById(R.id.layout_banner);
        vpIcons = (AutoScrollViewPager) findViewById(R.id.vp_icons);
        layoutDot = (LinearLayout) findViewById(R.id.layout_dot);
        tvProductNAme = (TextView) findViewById(R.id.tv_name);
        tvSummary = (TextView) findViewById(R.id.tv_summary);
        tvProductPromotionPrice = (TextView) findViewById(R.id.tv_current_price);
        tvProductNormalPrice = (TextView) findViewById(R.id.tv_base_price);
        tvRemainingQuantity = (TextView) findViewById(R.id.tv_remaining_quantity);
        tvLimitTimeText = (TextView) findViewById(R.id.tv_limit_time);
        tvCountDownTime = (TextView) findViewById(R.id.tv_count_down_time);

        layoutServiceContents = (LinearLayout) findViewById(R.id.layout_service_description);
        layoutSimilar = (LinearLayout) findViewById(R.id.layout_similar);
        layoutSimilarProduct = (LinearLayout) findViewById(R.id.layout_similar_product);
        btnDescription = (Button) findViewById(R.id.btn_description);

        btnService = (LinearLayout) findViewById(R.id.btn_service);
        btnFavorite = (LinearLayout) findViewById(R.id.btn_favorite);
        btnCart = (LinearLayout) findViewById(R.id.btn_cart);
        ivFavoriteIcon = (ImageView) findViewById(R.id.iv_favorite_icon);
        tvCartNumber = (TextView) findViewById(R.id.tv_cart_number);
        btnAddToCart = (Button) findViewById(R.id.btn_add_to_cart);

        llLayoutReview = (LinearLayout) findViewById(R.id.ll_layout_review);
        layoutStar = (LinearLayout) findViewById(R.id.ll_layout_star);
        reviewNum = (TextView) findViewById(R.id.tv_review_num);
        userInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        userImg = (ImageView) findViewById(R.id.iv_user_img);
        userName = (TextView) findViewById(R.id.tv_user_name);
        reviewContent = (TextView) findViewById(R.id.tv_review_content);
        showMoreReview = (Button) findViewById(R.id.btn_show_more_review);
        reviewTime = (TextView) findViewById(R.id.tv_review_time);

        goProductDetail=(RelativeLayout) findViewById(R.id.rl_product_detail);
        goProductParameter=(RelativeLayout) findViewById(R.id.rl_product_parameter);
        goProductLogistics=(RelativeLayout) findViewById(R.id.rl_product_logistical);


        // 设置宝贝图片的高度,跟宽度相等
        layoutBanner.getLayoutParams().width = Utils.getScreenWidth(context);
        layoutBanner.getLayoutParams().height = Utils.getScreenWidth(context);

        btnBack.setOnClickListener(this);
        btnCart.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnDescription.setOnClickListener(this);
        btnService.setOnClickListener(this);
        layoutServiceContents.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        goProductDetail.setOnClickListener(this);
        goProductParameter.setOnClickListener(this);
        goProductLogistics.setOnClickListener(this);
        showMoreReview.setOnClickListener(this);

        // The name from the previous screen is shown right away; setProductAttribute overwrites it
        // with the server's name later.
        tvProductNAme.setText(productName != null ? productName : "");

        // 显示网络请求之前从上个页面得到的图片
        bannerIcons.add(new ImageEntry(imageHost, imageUrl));
        // Draws the banner with the single placeholder image; updateView calls setProductBanner
        // again with the real list.
        setProductBanner();

        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        registerBroadCast();

        // 请求商品详情数据
        getProductDetail(productCode);
        // Both requests start together and finish in any order; the cart badge does not depend on
        // the product detail.
        getCartNumber();
    }

    @Override
    public void onClick(View v) {
        // Most actions check product because it is null until the detail request succeeds; clicks
        // made before that are ignored, while back, cart, service, add-to-cart, share and the
        // review and tab buttons work at any time.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.layout_service_description:
                if (product != null)
                    showServicePopup();
                break;
            case R.id.btn_favorite:
                if (product != null)
                    addProductToFavorite();
                break;
            case R.id.btn_cart:
                LinkToUtils.goToCart(context);
                break;
            case R.id.btn_description:
                // The description screen gets the parameters as a JSON string and the description
                // under the key "imgSet", the same data the detail and parameter tabs receive.
                if (product != null) {
                    Intent intent = new Intent(context, ProductDetailDescriptionActivity.class);
                    intent.putExtra("productParam", Utils.toJsonString(product.productParameter));
                    intent.putExtra("imgSet", product.description);// 商品详情
                    startActivity(intent);
                }
                break;
            case R.id.btn_service:
                showOnlinePopup();
                break;
            case R.id.btn_add_to_cart:
                // Passes promotionCode next to productCode, so the flash-sale price is the one
                // requested; whether the button can be pressed is decided in
                // changeBottomButtonStatus.
                LinkToUtils.addFlashBuyProductToCart(context, tag, productCode, promotionCode);
                break;
            case R.id.btn_share:
                // 进行分享
                if (shareData.imageUrl != null)
                    LinkToUtils.shareProduct(context, productCode, shareData);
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
            case R.id.btn_show_more_review:  //查看更多评论
                Intent intent = new Intent(context, ShowCommentsActivity.class);
                intent.putExtra("productCode",productCode);
                startActivity(intent);
                break;
        }
    }

    // 注册广播接收
    private void registerBroadCast() {
        // Listens only for "update_cart_number"; the receiver checks the action again before
        // refetching.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_cart_number");
        receive = new ProductDetailBroadCastReceive();

        registerReceiver(receive, intentFilter);
    }

    // 获取商品详情
    private void getProductDetail(String productCode) {

        // With no network nothing is requested, neither the detail nor similar products, and the
        // page keeps only the Intent data with the bottom bar not made visible.
        if (!Utils.isNetworkConnected(context)) return;

        HttpLoad.ProductModule.getFlashBuyProductDetail(context,
                tag,
                productCode,
                new ResponseCallback<FlashBuyProductDetailHybris>() {
                    @Override
                    public void onRequestSuccess(FlashBuyProductDetailHybris response) {
                        // Assumes the response carries data and a promotionDTO; promotionCode is
                        // taken here so the add-to-cart click has it before updateView runs.
                        product = response.data;
                        promotionInfo = product.promotionDTO;
                        promotionCode = promotionInfo.code;

                        updateView();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        // 请求失败的时候不显示商品信息，进行错误提示
                        if (errorInfo.message.contains("not found")) {
                            ToastUtils.show(ProductDetailFlashBuyActivity.this.context, "该商品已经下架了");
                        } else {
                            ToastUtils.show(ProductDetailFlashBuyActivity.this.context, errorInfo);
                        }
                    }
                });

        // Similar products are requested right after the detail request is sent, without waiting
        // for its result.
        getSimilarProduct(productCode);
    }

    private void updateView() {
        if (product != null) {
            // The order below matters: setProductAttribute sets addCartEnable, which
            // changeBottomButtonStatus then reads, and img and stringParameters must be set before
            // setTabSelection builds the fragments that take them as arguments.
            productCode = product.code;
            bannerIcons = product.getBannerIcons();
            img = product.description;
            stringParameters = Utils.toJsonString(product.productParameter);
            // 显示商品信息，添加显示底部按钮
            layoutBottom.setVisibility(View.VISIBLE);

            setProductBanner();
            setProductAttribute();
            changeBottomButtonStatus();
            showComments();

            // 设置tab的选择情况
            setTabSelection(TAB_DETAIL);
        }
    }

    /**
     * 商品评价显示
     */
    private void showComments() {
        // Star views are cleared first so a repeated call does not stack a second row of stars.
        layoutStar.removeAllViews();
        // Only a null list takes the "no reviews" branch; a non-null list is read at index 0, so
        // it is expected to hold at least one review.
        if (product.productReviewListDTO.productReviewList != null) {
            //添加评论信息
            llLayoutReview.setVisibility(View.VISIBLE);
            showMoreReview.setVisibility(View.VISIBLE);
            reviewNum.setText("宝贝评价");
            // Only the first review is shown; the "more" button opens ShowCommentsActivity for the
            // full list.
            ProductReviewList productReviewList = product.productReviewListDTO.productReviewList.get(0);
            reviewContent.setText(productReviewList.comment);
            userInfo.setVisibility(View.VISIBLE);
            // The alias is shown with "**" appended, whatever its length.
            userName.setText(productReviewList.alias+"**");
            if (productReviewList.date != null) {
                reviewTime.setVisibility(View.VISIBLE);
                reviewTime.setText(DateUtils.getReviewDate(productReviewList.date));
            }else {
                reviewTime.setVisibility(View.GONE);
            }

            //用户头像
            ImageLoad.loadImg(context, 1000, userImg, productReviewList.headline);

            //显示星星
            switch (productReviewList.rating) {
                // One layout exists for each rating from 0 to 5; any other rating matches no case
                // and leaves the star row empty.
                case 0:
                    LayoutInflater inflaterStar0 = LayoutInflater.from(context);
                    View viewStar0 = inflaterStar0.inflate(R.layout.layout_part_star_0, new LinearLayout(context));
                    layoutStar.addView(viewStar0);
                    break;
                case 1:
                    LayoutInflater inflaterStar1 = LayoutInflater.from(context);
                    View viewStar1 = inflaterStar1.inflate(R.layout.layout_part_star_1, new LinearLayout(context));
                    layoutStar.addView(viewStar1);
                    break;
                case 2:
                    LayoutInflater inflaterStar2 = LayoutInflater.from(context);
                    View viewStar2 = inflaterStar2.inflate(R.layout.layout_part_star_2, new LinearLayout(context));
                    layoutStar.addView(viewStar2);
                    break;
                case 3:
                    LayoutInflater inflaterStar3 = LayoutInflater.from(context);
                    View viewStar3 = inflaterStar3.inflate(R.layout.layout_part_star_3, new LinearLayout(context));
                    layoutStar.addView(viewStar3);
                    break;
                case 4:
                    LayoutInflater inflaterStar4 = LayoutInflater.from(context);
                    View viewStar4 = inflaterStar4.inflate(R.layout.layout_part_star_4, new LinearLayout(context));
                    layoutStar.addView(viewStar4);
                    break;
                case 5:
                    LayoutInflater inflaterStar5 = LayoutInflater.from(context);
                    View viewStar5 = inflaterStar5.inflate(R.layout.layout_part_star_5, new LinearLayout(context));
                    layoutStar.addView(viewStar5);
                    break;
            }
        } else {
            // With no review list the review block, user row and "more" button are hidden and the
            // count text is formatted with "0".
            llLayoutReview.setVisibility(View.GONE);
            showMoreReview.setVisibility(View.GONE);
            userInfo.setVisibility(View.GONE);
            reviewNum.setText(String.format(context.getString(R.string.review_number), "0"));
            reviewContent.setText("该商品还没评论！");
        }
    }

    /**
     * 显示商品数据
     */
    public void setProductAttribute() {

        // Sets the name again from the server, and puts an empty string when it is null.
        tvProductNAme.setText(product.name != null ? product.name : "");
        // A summary that is null or empty hides the summary view; otherwise it is shown, so the
        // null check on the next line never fires.
        if (product.summary==null||product.summary.equals("")){
            tvSummary.setVisibility(View.GONE);
        }else {
            tvSummary.setText(product.summary != null ? product.summary : "");
            tvSummary.setVisibility(View.VISIBLE);
        }

        // 分享操作的数据
        shareData.title = "赶紧来抢";
        shareData.text = product.name != null ? product.name : "";
        // Only the first image goes into the share data, and an empty string is used when there
        // are no images. Either way imageUrl becomes non-null, which is what enables the share
        // click.
        shareData.imageUrl = product.images != null ? product.images.get(0).url : "";
        shareData.url = String.format("http://m.shop.example/temps/share/product-ta/product-ta.html?code=%1$s", productCode);

        // With a promotion the fixed promotion price is the main price and the normal price is
        // shown beside it; without one the normal price takes the main slot and the second view is
        // hidden.
        if (product.hasPromotion)// 如果商品有促销，则显示两个价格
        {
            tvProductPromotionPrice.setText(Utils.priceFormat(promotionInfo.fixedPrice));
            tvProductNormalPrice.setText(Utils.priceFormat(product.price));
            tvProductNormalPrice.setVisibility(View.VISIBLE);
        } else {
            tvProductPromotionPrice.setText(Utils.priceFormat(product.price));
            tvProductNormalPrice.setVisibility(View.GONE);
        }

        // remainingQuantity is turned into text and put into the remaining_quantity string
        // resource.
        tvRemainingQuantity.setText(String.format(context.getString(R.string.remaining_quantity), String.valueOf(product.remainingQuantity)));

        // '+0800' is a quoted literal, so the parser requires that exact suffix and does not read
        // it as an offset; the date and time are read in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+0800'");
        Long currentDate;   //当前日期
        Long endDate;       //结束日期
        Long startBuyDate;  //开始购买日期
        try {
            // All three dates use the same format; if any one fails to parse, the catch below
            // runs, no timer starts and addCartEnable keeps its earlier value.
            currentDate = sdf.parse(promotionInfo.currentDate).getTime();
            endDate = sdf.parse(promotionInfo.endDate).getTime();
            startBuyDate = sdf.parse(promotionInfo.startBuyDate).getTime();
            // Computed before any branch because TimeCount.onFinish uses it for the second
            // countdown. Example: a start of 11:00 and an end of 12:00 give 3,600,000 ms.
            buyingTime = endDate - startBuyDate;
            // Example: current 10:00, start 09:00, end 12:00 gives a negative start gap, so buying
            // is open and a 2-hour countdown runs to the end. With a start of 11:00 the gap is
            // positive and a 1-hour countdown runs to the start. Equal start and current times
            // take the not-started branch with a 0 ms timer, which finishes at once and opens
            // buying.
            if (startBuyDate - currentDate < 0) {
                //处于购买期间
                if (endDate - currentDate < 0) {
                    // Past the end date no timer is started and addCartEnable is not changed here.
                    tvLimitTimeText.setText(getString(R.string.promotion_over));
                } else {
                    addCartEnable = true;
                    tvLimitTimeText.setText(getString(R.string.before_end));
                    startTimeCount(endDate - currentDate);
                }
            } else {
                //还未开始购买
                addCartEnable = false;
                tvLimitTimeText.setText(getString(R.string.before_start));
                // The timer runs toward the start of buying. When it finishes with addCartEnable
                // false, onFinish turns adding on and then starts a second countdown to the end.
                startTimeCount(startBuyDate - currentDate);
            }
        } catch (ParseException e) {
            // On a parse failure only the stack trace is printed; the limit-time text and
            // countdown stay as they were before.
            e.printStackTrace();
        }
    }

    // 修改底部按钮的状态
    private void changeBottomButtonStatus() {
        // Both conditions are needed: the product must not be sold out and the current time must
        // be in the buying window. TimeCount calls this again whenever the window opens or closes.
        if (!product.soldout && addCartEnable) {//有库存,在促销期间内
            btnAddToCart.setEnabled(true);
        } else {
            btnAddToCart.setEnabled(false);
        }
        // Sold out overrides the timer text: the limit label shows no_quantity and the countdown
        // view is hidden, even if a timer keeps ticking in the background.
        if (product.soldout) {
            tvLimitTimeText.setText(getString(R.string.no_quantity));
            tvCountDownTime.setVisibility(View.GONE);
        }

        // The favorite icon is refreshed together with the buttons so it matches
        // product.hasSameProductInFavorite.
        changeFavoriteButtonStatus();
    }

    // 修改收藏的状态
    private void changeFavoriteButtonStatus() {
        // The flag comes from the detail response and is flipped locally only after an add or
        // remove request succeeds.
        if (product.hasSameProductInFavorite) // 已经收藏了
        {
            ivFavoriteIcon.setImageResource(R.mipmap.ic_pdp_collect_press);
        } else {
            ivFavoriteIcon.setImageResource(R.mipmap.ic_pdp_collect_unpress);
        }
    }


    // 设置轮播图标
    private void setProductBanner() {

        // 设置点的状态
        layoutDot.removeAllViews();
        // One dot view per banner image; the views are cleared first because this method runs once
        // for the placeholder and once for the loaded list.
        for (int i = 0; i < bannerIcons.size(); i++) {
            View v = new View(context);
            layoutDot.addView(v);
            v.setBackgroundResource(R.drawable.selector_point);

            // Each dot is 8dp square, and every dot except the last gets a 4dp right margin.
            // Example: three images give three dots with margins after the first two.
            int dot_height = Utils.dp2pxInteger(context, 8);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot_height, dot_height);
            if (i != bannerIcons.size() - 1)
                lp.rightMargin = dot_height / 2;
            v.setLayoutParams(lp);
            if (i == 0)
                v.setEnabled(true);
            else
                v.setEnabled(false);
        }

        // A new adapter is built on every call so the pager picks up the replaced bannerIcons
        // list; infinite looping lets the start position sit far from zero.
        adapter = new BannerPagerAdapter(context, bannerIcons);
        adapter.setIsInfiniteLoop(true);

        // The page listener is added only once, because addOnPageChangeListener would stack a
        // second listener on the second call.
        if (listener == null) {
            listener = new BannerOnPageChangeListener();
            vpIcons.addOnPageChangeListener(listener);
        }
        vpIcons.startAutoScroll();
        vpIcons.setStopScrollWhenTouch(true);
        vpIcons.setAdapter(adapter);

        // % binds first, so this is size - (1500 % size) + 1500, always a whole multiple of size.
        // Examples: size 4 gives 1504, size 7 gives 1505 (7 × 215). bannerIcons must not be empty
        // here.
        vpIcons.setCurrentItem(bannerIcons.size() - 1500 % bannerIcons.size() + 1500);

    }

    // 获取相似商品
    private void getSimilarProduct(String productCode) {

        // Without a network the similar section stays as the layout defines it.
        if (!Utils.isNetworkConnected(context)) return;

        HttpLoad.ProductModule.getSimilarProduct(context,
                tag,
                productCode,
                "productDetails",
                new ResponseCallback<SimilarProductHybris>() {
                    @Override
                    public void onRequestSuccess(SimilarProductHybris response) {
                        // The row count comes from the constant, so every call lays out three
                        // cards per row.
                        similarProducts = response.data.products;

                        addSimilarProduct(SIMILAR_PRODUCT_ROW_NUMBER);
                    }

                    // A failure is ignored and no error is shown, so the similar section stays as
                    // it was.
                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                    }
                });
    }

    // 显示相似商品
    private void addSimilarProduct(int row) {

        // Old rows are removed before the empty-list check, so a second call with an empty list
        // clears earlier rows but does not hide layoutSimilar.
        layoutSimilarProduct.removeAllViews();
        // Each card gets the screen width divided by the row count minus 8dp, and the icon is
        // another 8dp narrower. Example: a 1080px screen where 8dp is 24px gives 336px cards with
        // 312px icons.
        int item_with = Utils.getScreenWidth(context) / row - Utils.dp2pxInteger(context, 8);
        int icon_with = item_with - Utils.dp2pxInteger(context, 8);

        if (similarProducts == null || similarProducts.size() <= 0 || row <= 0) return;

        layoutSimilar.setVisibility(View.VISIBLE);
        // Example: 7 products in rows of 3 give rowCount 2 and rowLast 1, so two full rows hold
        // items 0 to 5 and a third row holds item 6.
        int rowCount = similarProducts.size() / row;
        int rowLast = similarProducts.size() % row;
        //计算显示行数，获取余数
        for (int index = 0; index < rowCount; index++) {
            LayoutInflater inflaterLine = LayoutInflater.from(context);
            View viewLine = inflaterLine.inflate(R.layout.layout_similar_product_line, new LinearLayout(context));
            LinearLayout layoutLine = (LinearLayout) viewLine.findViewById(R.id.layout_line);

            //往节点添加产品节点
            for (int j = 0; j < row; j++) {
                LayoutInflater inflaterItem = LayoutInflater.from(context);
                View viewItem = inflaterItem.inflate(R.layout.layout_similar_product_item, new LinearLayout(context));
                layoutLine.addView(viewItem);

                // index * row + j walks the list in order across each full row. The local final
                // copy shadows the product field so the click listener captures this card's
                // product.
                final ProductBase product = similarProducts.get(index * row + j);
                RelativeLayout layoutItem = (RelativeLayout) viewItem.findViewById(R.id.layout_item);
                ImageView iv_similar = (ImageView) viewItem.findViewById(R.id.iv_icon);
                TextView tvProductName = (TextView) viewItem.findViewById(R.id.tv_name);
                TextView tvProductPrice = (TextView) viewItem.findViewById(R.id.tv_price);

                layoutItem.getLayoutParams().width = item_with;
                iv_similar.getLayoutParams().width = icon_with;
                iv_similar.getLayoutParams().height = icon_with;

                // 显示对应的数据
                ImageLoad.loadImg(context, 1000, iv_similar, product.getProductIcon());
                tvProductName.setText(product.name);
                tvProductPrice.setText(Utils.priceFormat(product.price));
                layoutItem.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                intent.putExtra("product_code", product.code);
                                startActivity(intent);
                            }
                        }
                );
            }
            layoutSimilarProduct.addView(viewLine);
        }

        // The last partial row holds the leftover items, starting right after the rowCount full
        // rows; the cards keep the same width, so the row is not stretched.
        if (rowLast > 0) {
            LayoutInflater inflaterLine = LayoutInflater.from(context);
            View viewLine = inflaterLine.inflate(R.layout.layout_similar_product_line, new LinearLayout(context));
            LinearLayout layoutLine = (LinearLayout) viewLine.findViewById(R.id.layout_line);
            //余数不为零时候
            for (int j = 0; j < rowLast; j++) {
                LayoutInflater inflaterItem = LayoutInflater.from(context);
                View viewItem = inflaterItem.inflate(R.layout.layout_similar_product_item, new LinearLayout(context));
                layoutLine.addView(viewItem);

                // rowCount * row is the first index not used by the full rows; the click opens
                // ProductDetailActivity, not this flash-buy screen.
                final ProductBase product = similarProducts.get(rowCount * row + j);
                RelativeLayout layoutItem = (RelativeLayout) viewItem.findViewById(R.id.layout_item);
                ImageView iv_similar = (ImageView) viewItem.findViewById(R.id.iv_icon);
                TextView tvProductName = (TextView) viewItem.findViewById(R.id.tv_name);
                TextView tvProductPrice = (TextView) viewItem.findViewById(R.id.tv_price);

                layoutItem.getLayoutParams().width = item_with;
                iv_similar.getLayoutParams().width = icon_with;
                iv_similar.getLayoutParams().height = icon_with;

                // 显示对应的数据
                ImageLoad.loadImg(context, 1000, iv_similar, product.getProductIcon());
                tvProductName.setText(product.name);
                tvProductPrice.setText(Utils.priceFormat(product.price));
                layoutItem.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                intent.putExtra("product_code", product.code);
                                startActivity(intent);
                            }
                        }
                );
            }
            layoutSimilarProduct.addView(viewLine);
        }
    }

    // 在线服务popup
    private void showOnlinePopup() {
        // Receives product, which is null if the detail has not loaded, since this click is not
        // checked for null in onClick.
        final ServicePopupWindow pw = new ServicePopupWindow(context, product, "ta");
        pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The window is dimmed to 0.6 while the popup is open, and the dismiss listener restores
        // it to 1.0 however the popup closes.
        Utils.changeWindowAlpha(ProductDetailFlashBuyActivity.this, 0.6f);

        pw.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.changeWindowAlpha(ProductDetailFlashBuyActivity.this, 1.0f);
                    }
                }
        );
    }

    // 获取购物车中商品数量
    private void getCartNumber() {

        // Called at start and again on each "update_cart_number" broadcast; with no network the
        // badge keeps its last state.
        if (!Utils.isNetworkConnected(context)) return;

        HttpLoad.CartModule.getCartProductNumber(context,
                tag,
                new ResponseCallback<CartNumberHybris>() {

                    @Override
                    public void onRequestSuccess(CartNumberHybris response) {
                        // A null number hides the badge and clears its text; any non-null string
                        // is shown as it stands.
                        String number = response.data.getNumber();
                        if (number != null) {
                            tvCartNumber.setVisibility(View.VISIBLE);
                            tvCartNumber.setText(number);
                        } else {
                            tvCartNumber.setVisibility(View.GONE);
                            tvCartNumber.setText("");
                        }
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        // On failure the badge is hidden, just like when the count is null.
                        tvCartNumber.setVisibility(View.GONE);
                        tvCartNumber.setText("");
                    }
                });
    }

    // 宝贝描述Popup
    private void showServicePopup() {
        // Same dimming and restoring as showOnlinePopup, but this popup takes only the context and
        // no product data.
        final ProductDetailServicePopupWindow pw = new ProductDetailServicePopupWindow(context);
        pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.changeWindowAlpha(ProductDetailFlashBuyActivity.this, 0.6f);

        pw.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.changeWindowAlpha(ProductDetailFlashBuyActivity.this, 1.0f);
                    }
                }
        );
    }

    /**
     * Ticks once per second; each call builds a new timer and replaces the stored one without
     * cancelling it.
     */
    private void startTimeCount(long millisInFuture) {
        time = new TimeCount(millisInFuture, 1000L);
        time.start();
    }

    // 倒计时类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs for both countdowns: addCartEnable tells which one ended. False means the wait for
         * the start ended; true means the sale window ended.
         */
        @Override
        public void onFinish() {
            // Opening the sale updates the labels and buttons before starting a timer for
            // buyingTime, the whole window from start to end.
            if (!addCartEnable) {
                addCartEnable = true;
                // When buying opens, a new timer runs toward the end date.
                tvCountDownTime.setText("开始");
                tvLimitTimeText.setText(getString(R.string.before_end));
                changeBottomButtonStatus();
                startTimeCount(buyingTime);
            } else {
                // At the end of the window adding is turned off and the button is disabled; the
                // countdown text is left as the last tick showed it.
                addCartEnable = false;
                changeBottomButtonStatus();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String hour;
            String minute;
            String second;

            // Splits the remaining milliseconds into days, hours, minutes and seconds. Example:
            // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
            long day = millisUntilFinished / (1000 * 60 * 60 * 24);
            long hourValue = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minuteValue = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - (hourValue * (1000 * 60 * 60))) / (1000 * 60);
            long secondValue = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - (hourValue * (1000 * 60 * 60)) - (minuteValue * (1000 * 60))) / 1000;

            hour = Long.toString(hourValue);
            minute = Long.toString(minuteValue);
            second = Long.toString(secondValue);

            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            if (second.length() == 1) {
                second = "0" + second;
            }
            // With a day or more left, the hour slot shows "24+" instead of the real hours, so
            // 90,061,000 ms shows as 24+, 01, 01. Below a day it shows zero-padded hours, minutes
            // and seconds.
            if (day >= 1) {
                tvCountDownTime.setText(String.format(getString(R.string.limit_time), "24+", minute, second));
            } else {
                tvCountDownTime.setText(String.format(getString(R.string.limit_time), hour, minute, second));
            }
        }
    }

    // 为图片设置监听的类
    class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The adapter's getRealPosition turns the large looping position into an index into
            // bannerIcons; only the dot at that index is enabled.
            int index = adapter.getRealPosition(position);
            for (int i = 0; i < bannerIcons.size(); i++) {
                if (i == index)
                    layoutDot.getChildAt(i).setEnabled(true);
                else
                    layoutDot.getChildAt(i).setEnabled(false);
            }
        }
    }

    // 接收商品加入购物车后的广播类
    class ProductDetailBroadCastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter allows only this one action.
            if ("update_cart_number".equals(intent.getAction())) {
                // 更新购物车数量
                getCartNumber();
            }
        }
    }

    // 注销广播
    @Override
    protected void onDestroy() {
        // Pairs with registerBroadCast in initView; the stored timer is then cancelled so its
        // callbacks do not touch views after the activity is gone.
        unregisterReceiver(receive);
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void addProductToFavorite() {

        // The loading dialog is shown only after the network check, and each callback dismisses it
        // whether the request succeeds or fails.
        if (!Utils.isNetworkConnected(context)) return;

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();

        // The current flag picks between removing and adding, so each tap toggles the favorite;
        // the flag changes only on success, so a failed request leaves the icon as it was.
        if (product.hasSameProductInFavorite) // 已经收藏了，取消收藏
        {
            HttpLoad.ProductModule.removeProductFromFavorite(context,
                    tag,
                    productCode,
                    new ResponseCallback<HybrisBase>() {
                        @Override
                        public void onRequestSuccess(HybrisBase response) {
                            dialog.dismiss();
                            ToastUtils.show(ProductDetailFlashBuyActivity.this.context, "取消成功");
                            product.hasSameProductInFavorite = false;
                            changeFavoriteButtonStatus();
                        }

                        @Override
                        public void onRequestFailed(ErrorInfo errorInfo) {
                            dialog.dismiss();
                            ToastUtils.show(ProductDetailFlashBuyActivity.this.context, errorInfo.message);
                        }
                    });
        } else // 还没有收藏，收藏
        {
            HttpLoad.ProductModule.addProductToFavorite(context,
                    tag,
                    productCode,
                    new ResponseCallback<HybrisBase>() {
                        @Override
                        public void onRequestSuccess(HybrisBase response) {
                            dialog.dismiss();
                            ToastUtils.show(ProductDetailFlashBuyActivity.this.context, "收藏成功");
                            // Only a successful add is tracked with PiwikUtils, not a removal.
                            product.hasSameProductInFavorite = true;
                            changeFavoriteButtonStatus();

                            // piwik统计商品收藏
                            PiwikUtils.Event.trackCollectProduct(ProductDetailFlashBuyActivity.this.context, productCode);
                        }

                        @Override
                        public void onRequestFailed(ErrorInfo errorInfo) {
                            dialog.dismiss();
                            ToastUtils.show(ProductDetailFlashBuyActivity.this.context, errorInfo.message);
                        }
                    });
        }
    }


    /**
     * Marks exactly one tab header as selected; an index outside the three constants changes
     * nothing.
     */
    private void changeBtnStatus(int index) {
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
                break;
        }
    }

    /**
     * Each tab's fragment is created on first use with the arguments current at that moment and is
     * only shown again after that, so later changes to img or stringParameters do not reach a
     * fragment that already exists.
     */
    public void setTabSelection(int index) {
        changeBtnStatus(index);
        // All existing fragments are hidden in the same transaction before one is added or shown,
        // so only the chosen tab is visible after the commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 清除掉所有的fragment,避免出现叠加现象
        hideFragments(transaction);
        switch (index) {
            case TAB_DETAIL:
                if (detailFragment == null) {
                    detailFragment = new ProductDetailDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("imgSet", img);
                    detailFragment.setArguments(bundle);
                    // The "detail" tag matches the lookup in initView, which lets a recreated
                    // activity find this fragment again.
                    transaction.add(R.id.rl_fragment_container, detailFragment, "detail");
                } else {
                    transaction.show(detailFragment);
                }
                break;
            case TAB_PARAMETER:
                if (parameterFragment == null) {
                    parameterFragment = new ProductDetailParameterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("productParam", stringParameters);
                    parameterFragment.setArguments(bundle);
                    transaction.add(R.id.rl_fragment_container, parameterFragment, "parameter");
                } else {
                    transaction.show(parameterFragment);
                }
                break;
            case TAB_LOGISTICAL:
                if (logisticsFragment == null) {
                    logisticsFragment = new ProductDetailLogisticsFragment();
                    transaction.add(R.id.rl_fragment_container, logisticsFragment, "logistics");
                } else {
                    transaction.show(logisticsFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw if the activity's state has already been saved;
        // in that case the change can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    //全部隐藏
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are null and skipped; the ones that exist are hidden, not
        // removed, so they keep their views.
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
}
