/*
 * Builds the points-mall home screen: a member header, an auto-scrolling banner with page dots,
 * one advertisement image, a two-column grid of products in a chosen points range and a two-column
 * grid of category products. onCreateView calls initView, which wires click listeners and adapters
 * and then starts three requests through setDatas and getIndexHome; pull-to-refresh reruns only
 * setDatas. The index response appends products to four lists by typeCode. The `type` field
 * records which list the category grid shows, so click positions index the same list. Each tab row
 * is kept with exactly one button selected and disabled.
 */
package com.lorvodor.hxyxtoto.ui.fragment.integral;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.BannerPagerAdapter;
import com.lorvodor.hxyxtoto.adapter.IntegralListAdapter;
import com.lorvodor.hxyxtoto.adapter.IntegralProductListAdapter;
import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.Advertisement;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.Datas;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.ImagePaths;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralDetailInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralHomeHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.Products;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.integral.IntegralSearchActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.Logger;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.AutoScrollViewPager;
import com.lorvodor.hxyxtoto.widget.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements PtrHandler,
        IntegralProductListAdapter.IntegralProductListListener,
        BannerPagerAdapter.BannerListener, IntegralListAdapter.IntegralListListener {

    /**
     * Indices for setTabSelection1, one per points-range button in the order the buttons are laid
     * out; the range each button actually requests is set in onClick (0 gives 500–3000, 1 gives
     * 3000–5000, 2 gives 5000–10000, 3 gives 10000–99999).
     */
    private static final int TAB_1000_2000 = 1;
    private static final int TAB_AFTER_1000 = 0;
    private static final int TAB_2000_10000 = 2;
    private static final int TAB_OVER_10000 = 3;

    /**
     * Indices for setTabSelection2; its switch handles TAB_1, TAB_2 and TAB_4, and any other value
     * leaves the category row unchanged.
     */
    private static final int TAB_1 = 0;
    private static final int TAB_2 = 1;
    private static final int TAB_3 = 2;
    private static final int TAB_4 = 3;

    /**
     * Values held in `type` naming which product list the category grid is bound to;
     * onIntegralClick switches on them. They differ from the server typeCodes "2" to "5" that
     * getIndexHome maps onto the lists.
     */
    public static final int IS0GOU = 1;
    public static final int ISNEW = 2;
    public static final int ISVIP = 3;
    public static final int ISB2B2C = 4;


    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvIntegralExchangeList;
    private RecyclerView rvClassifyExchangeList;

    private RelativeLayout rlAfter1000;
    private RelativeLayout rl1000To2000;
    private RelativeLayout rl2000To10000;
    private RelativeLayout rlOver10000;

    private RelativeLayout rlClassifyTab1;
    private RelativeLayout rlClassifyTab2;
    private RelativeLayout rlClassifyTab4;

    private BannerPagerAdapter adapter;
    private BannerOnPageChangeListener listener;

    private IntegralProductListAdapter integralProductListAdapter;
    /**
     * Replaced with the response list on each successful range request and may become null;
     * onIntegralProductClick indexes whatever list it holds at click time.
     */
    private List<IntegralDetailInfo> integralDatas = new ArrayList<>();
    private List<IntegralDetailInfo> classifyDatas = new ArrayList<>();

    private ImageButton btnBack;
    private LinearLayout btnSearch;

    private CircleImageView memberIcon;
    private TextView userName;
    private TextView memberLevelText;

    private Customer customer;
    private MemberInfo memberInfo;
    private LinearLayout memberContents;
    private TextView memberLevelShow;
    private TextView gradeValue, expiredGradeValue;
    private TextView tvGoListHot, tvGoList0Gou, tvGoListNew, tvGoListCan, tvGoListSeason, tvGoListIntegral, tvGoListType;


    /**
     * Banner pager; setProductBanner gives it an infinite-loop adapter and starts auto scrolling.
     */
    private AutoScrollViewPager vpIcons;
    private LinearLayout layoutDot;
    private RelativeLayout layoutBanner;

    /**
     * Set by setProductBanner and read by the page listener, so its size must match the number of
     * dots in layoutDot.
     */
    private List<ImageEntry> bannerIcons;

    private IntegralHomeHybris integralHomeHybrisData;
    /**
     * Starts as IS0GOU to match the category adapter's first list; it must change together with
     * integralListAdapter.setData so click positions stay in step.
     */
    private int type = IS0GOU;

    private IntegralListAdapter integralListAdapter;
    /**
     * Filled only by getIndexHome with addAll and never cleared here; the adapter is handed these
     * same list objects.
     */
    private List<Products> is0gouList = new ArrayList<>();
    private List<Products> isNewList = new ArrayList<>();
    private List<Products> isVipList = new ArrayList<>();
    private List<Products> isB2B2CList = new ArrayList<>();
    private ImageView ivAddImage;
    //广告列表
    public List<Advertisement> advertisements = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_integral_home, container, false);
        initView(view);
        return view;
    }

    /**
     * Finds every view and attaches listeners. Both adapters are created before setDatas runs,
     * because setDatas calls integralListAdapter.setData and would fail on a null adapter.
     */
    private void initView(View view) {
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnSearch = (LinearLayout) view.findViewById(R.id.btn_search);

        memberContents = (LinearLayout) view.findViewById(R.id.ll_member_info_contents);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        ivAddImage = (ImageView) view.findViewById(R.id.iv_add);
        memberIcon = (CircleImageView) view.findViewById(R.id.iv_member_icon);
        userName = (TextView) view.findViewById(R.id.tv_user_name);
        memberLevelText = (TextView) view.findViewById(R.id.tv_user_level);
        memberLevelShow = (TextView) view.findViewById(R.id.tv_grade_card_show);
        gradeValue = (TextView) view.findViewById(R.id.tv_grade_value);
        expiredGradeValue = (TextView) view.findViewById(R.id.tv_expired_grade_value);

        tvGoListHot = (TextView) view.findViewById(R.id.tv_hot_list);
        tvGoList0Gou = (TextView) view.findViewById(R.id.tv_0go_list);
        tvGoListNew = (TextView) view.findViewById(R.id.tv_new_list);
        tvGoListCan = (TextView) view.findViewById(R.id.tv_can_list);
        tvGoListSeason = (TextView) view.findViewById(R.id.tv_season_list);
        tvGoListIntegral = (TextView) view.findViewById(R.id.tv_integral_more);
        tvGoListType = (TextView) view.findViewById(R.id.tv_type_more);
        // The header links, range buttons and category tabs all route to onClick below, which
        // tells them apart by view id.
        tvGoListHot.setOnClickListener(this);
        tvGoList0Gou.setOnClickListener(this);
        tvGoListNew.setOnClickListener(this);
        tvGoListCan.setOnClickListener(this);
        tvGoListSeason.setOnClickListener(this);
        tvGoListIntegral.setOnClickListener(this);
        tvGoListType.setOnClickListener(this);


        rvIntegralExchangeList = (RecyclerView) view.findViewById(R.id.rv_integral_exchange_list);
        rlAfter1000 = (RelativeLayout) view.findViewById(R.id.rl_after_1000_btn);
        rl1000To2000 = (RelativeLayout) view.findViewById(R.id.rl_1000_2000_btn);
        rl2000To10000 = (RelativeLayout) view.findViewById(R.id.rl_2000_10000_btn);
        rlOver10000 = (RelativeLayout) view.findViewById(R.id.rl_over_10000_btn);

        rlAfter1000.setOnClickListener(this);
        rl1000To2000.setOnClickListener(this);
        rl2000To10000.setOnClickListener(this);
        rlOver10000.setOnClickListener(this);

        rvClassifyExchangeList = (RecyclerView) view.findViewById(R.id.rv_classify_exchange_list);
        rlClassifyTab1 = (RelativeLayout) view.findViewById(R.id.rl_tab_classify_1);
        rlClassifyTab2 = (RelativeLayout) view.findViewById(R.id.rl_tab_classify_2);
        rlClassifyTab4 = (RelativeLayout) view.findViewById(R.id.rl_tab_classify_4);
        rlClassifyTab1.setOnClickListener(this);
        rlClassifyTab2.setOnClickListener(this);
        rlClassifyTab4.setOnClickListener(this);

        layoutBanner = (RelativeLayout) view.findViewById(R.id.layout_banner);
        vpIcons = (AutoScrollViewPager) view.findViewById(R.id.vp_icons);
        layoutDot = (LinearLayout) view.findViewById(R.id.layout_dot);

        // The banner spans the full screen width and is 3/10 as tall; multiplying before dividing
        // keeps integer precision, e.g. a width of 1080 gives 1080 * 3 / 10 = 324 px.
        layoutBanner.getLayoutParams().width = Utils.getScreenWidth(context);
        layoutBanner.getLayoutParams().height = Utils.getScreenWidth(context) * 3 / 10;

        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);

        // Both product grids use two columns.
        rvIntegralExchangeList.setLayoutManager(new GridLayoutManager(context, 2));
        integralProductListAdapter = new IntegralProductListAdapter(context, integralDatas, this);
        rvIntegralExchangeList.setAdapter(integralProductListAdapter);

        rvClassifyExchangeList.setLayoutManager(new GridLayoutManager(context, 2));
        // The category grid starts on is0gouList, which agrees with the default type IS0GOU.
        integralListAdapter = new IntegralListAdapter(context, is0gouList, this);
        rvClassifyExchangeList.setAdapter(integralListAdapter);
        // setDatas loads the member header and the first range; getIndexHome loads the banner,
        // advertisement and category lists, and only this creation path runs it.
        setDatas();
        getIndexHome();
    }

    /**
     * 下拉刷新时调用
     */
    private void setDatas() {
        // Also runs once from initView. It resets both tab rows to their first button and `type`
        // to IS0GOU, so a refresh always returns to the default view, then refetches member info
        // and the 500–3000 range.
        getMemberInfo();
        setTabSelection1(TAB_AFTER_1000);
        setTabSelection2(TAB_1);
        type = IS0GOU;
        integralListAdapter.setData(is0gouList);
        // The dialog made here is shown and later dismissed inside getIntegralProductList.
        getIntegralProductList(LoadDialogUtil.createLoadingDialog(context), "500", "3000");
    }

    /**
     * Range buttons trigger a new product request. Category tabs only swap the local list. The
     * text links open the product list screen with a mode number and a key string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                LinkToUtils.goToMy(context);
                break;
            case R.id.btn_search:
                startActivity(new Intent(context, IntegralSearchActivity.class));
                break;

            // setTabSelection1 disables the chosen button, so tapping the current range again does
            // not fire a second request.
            case R.id.rl_after_1000_btn:
                setTabSelection1(TAB_AFTER_1000);
                getIntegralProductList(LoadDialogUtil.createLoadingDialog(context), "500", "3000");
                break;
            case R.id.rl_1000_2000_btn:
                setTabSelection1(TAB_1000_2000);
                getIntegralProductList(LoadDialogUtil.createLoadingDialog(context), "3000", "5000");
                break;
            case R.id.rl_2000_10000_btn:
                setTabSelection1(TAB_2000_10000);
                getIntegralProductList(LoadDialogUtil.createLoadingDialog(context), "5000", "10000");
                break;
            case R.id.rl_over_10000_btn:
                setTabSelection1(TAB_OVER_10000);
                getIntegralProductList(LoadDialogUtil.createLoadingDialog(context), "10000", "99999");
                break;
            // Switching category tabs makes no request; it rebinds the adapter to a list already
            // filled by getIndexHome and sets `type` so onIntegralClick reads the same list. No
            // tab here binds isVipList.
            case R.id.rl_tab_classify_1:
                setTabSelection2(TAB_1);
                type = IS0GOU;
                integralListAdapter.setData(is0gouList);
                break;
            case R.id.rl_tab_classify_2:
                setTabSelection2(TAB_2);
                type = ISNEW;
                integralListAdapter.setData(isNewList);
                break;
            case R.id.rl_tab_classify_4:
                setTabSelection2(TAB_4);
                type = ISB2B2C;
                integralListAdapter.setData(isB2B2CList);
                break;
            // These links pass mode 3 with a key string; the integral and type "more" links pass
            // modes 2 and 1 with an empty key.
            case R.id.tv_hot_list:
                LinkToUtils.goIntegralProductList(context, 3, "isHot");
                break;
            case R.id.tv_0go_list:
                LinkToUtils.goIntegralProductList(context, 3, "is0Gou");
                break;
            case R.id.tv_new_list:
                LinkToUtils.goIntegralProductList(context, 3, "isNew");
                break;
            case R.id.tv_can_list:
                LinkToUtils.goIntegralProductList(context, 3, "mychange");
                break;
            case R.id.tv_season_list:
                LinkToUtils.goIntegralProductList(context, 3, "isRecommend");
                break;
            case R.id.tv_integral_more:
                LinkToUtils.goIntegralProductList(context, 2, "");
                break;
            case R.id.tv_type_more:
                LinkToUtils.goIntegralProductList(context, 1, "");
                break;
        }
    }

    /**
     * Marks one range button selected and disabled and the other three unselected and enabled. An
     * index outside 0–3 changes nothing.
     */
    private void setTabSelection1(int index) {
        switch (index) {
            case TAB_AFTER_1000:
                rlAfter1000.setSelected(true);
                rl1000To2000.setSelected(false);
                rl2000To10000.setSelected(false);
                rlOver10000.setSelected(false);

                rlAfter1000.setEnabled(false);
                rl1000To2000.setEnabled(true);
                rl2000To10000.setEnabled(true);
                rlOver10000.setEnabled(true);
                break;
            case TAB_1000_2000:
                rlAfter1000.setSelected(false);
                rl1000To2000.setSelected(true);
                rl2000To10000.setSelected(false);
                rlOver10000.setSelected(false);

                rlAfter1000.setEnabled(true);
                rl1000To2000.setEnabled(false);
                rl2000To10000.setEnabled(true);
                rlOver10000.setEnabled(true);
                break;
            case TAB_2000_10000:
                rlAfter1000.setSelected(false);
                rl1000To2000.setSelected(false);
                rl2000To10000.setSelected(true);
                rlOver10000.setSelected(false);

                rlAfter1000.setEnabled(true);
                rl1000To2000.setEnabled(true);
                rl2000To10000.setEnabled(false);
                rlOver10000.setEnabled(true);
                break;
            case TAB_OVER_10000:
                rlAfter1000.setSelected(false);
                rl1000To2000.setSelected(false);
                rl2000To10000.setSelected(false);
                rlOver10000.setSelected(true);

                rlAfter1000.setEnabled(true);
                rl1000To2000.setEnabled(true);
                rl2000To10000.setEnabled(true);
                rlOver10000.setEnabled(false);
                break;
        }
    }

    /**
     * Same pattern for the three category tabs; selection drives their look and disabling blocks a
     * repeat click on the current tab.
     */
    private void setTabSelection2(int index) {
        switch (index) {
            case TAB_1:
                rlClassifyTab1.setSelected(true);
                rlClassifyTab2.setSelected(false);
                rlClassifyTab4.setSelected(false);

                rlClassifyTab1.setEnabled(false);
                rlClassifyTab2.setEnabled(true);
                rlClassifyTab4.setEnabled(true);
                break;
            case TAB_2:
                rlClassifyTab1.setSelected(false);
                rlClassifyTab2.setSelected(true);
                rlClassifyTab4.setSelected(false);

                rlClassifyTab1.setEnabled(true);
                rlClassifyTab2.setEnabled(false);
                rlClassifyTab4.setEnabled(true);
                break;
            case TAB_4:
                rlClassifyTab1.setSelected(false);
                rlClassifyTab2.setSelected(false);
                rlClassifyTab4.setSelected(true);

                rlClassifyTab1.setEnabled(true);
                rlClassifyTab2.setEnabled(true);
                rlClassifyTab4.setEnabled(false);
                break;
        }
    }


    /**
     * 获取积分商城banner图和分类
     */
    private void getIndexHome() {
        // The loading dialog is shown before the connectivity check. When offline, the dialog is
        // dismissed at once and the pull-to-refresh indicator is released, so neither stays
        // visible.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            dialog.dismiss();
            return;
        }
        HttpLoad.ThemeModule.getIntegralIndex(context, tag, new ResponseCallback<IntegralHomeHybris>() {
            @Override
            public void onRequestSuccess(IntegralHomeHybris data) {
                // Ends any running refresh and closes the dialog before the views are filled.
                ptrFrameLayout.refreshComplete();
                dialog.dismiss();
                integralHomeHybrisData = data;
                // The advertisement list is replaced wholesale. Reading index 0 requires at least
                // one advertisement; an empty list throws IndexOutOfBoundsException here.
                advertisements = integralHomeHybrisData.data.advertisement;
                ImageLoad.loadImg(context, 1004, ivAddImage, advertisements.get(0).imageUrl, ImageLoad.ScaleType.FIT_CENTER);
                ivAddImage.setVisibility(View.VISIBLE);
                // The click handler reads advertisements.get(0) when it runs, so it follows the
                // current field rather than the list present when the listener was set.
                ivAddImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Advertisement advertisement = advertisements.get(0);
                        // A type outside "1" to "4" makes the click do nothing.
                        switch (advertisement.type) {
                            case "1"://单品
                                LinkToUtils.goToIntegralProductDetail(context, advertisement.code, advertisement.type, advertisement.imageUrl, 1001);
                                break;
                            case "2"://分类
                                LinkToUtils.goToSearchGategory(context, advertisement.code);
                                break;
                            case "3"://标签
                                LinkToUtils.goToSearchKey(context, advertisement.code);
                                break;
                            case "4"://积分列表
                                LinkToUtils.goIntegralProductList(context, 3, advertisement.code);
                                break;
                        }
                    }
                });


                // A null datas array skips all categories. Each known typeCode appends its
                // products to one list and unknown codes are ignored. Only code "2" rebinds the
                // adapter at once, because the grid shows is0gouList by default; the others appear
                // when their tab is chosen.
                if (data.data.datas != null) {
                    for (Datas datas : data.data.datas) {
                        switch (datas.typeCode) {
                            case "2":
                                is0gouList.addAll(datas.products);
                                integralListAdapter.setData(is0gouList);
                                break;
                            case "3":
                                isNewList.addAll(datas.products);
                                break;
                            case "4":
                                isVipList.addAll(datas.products);
                                break;
                            case "5":
                                isB2B2CList.addAll(datas.products);
                                break;
                        }
                    }
                }
                // The banner layout becomes visible only after index data arrives, and then the
                // pager and dots are built from it.
                layoutBanner.setVisibility(View.VISIBLE);
                setProductBanner();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // On failure the dialog closes and the error is shown; the lists and banner keep
                // any earlier contents.
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * 获取会员信息
     */
    private void getMemberInfo() {
        // Runs without a loading dialog. On success it saves point_balance under the key "balance"
        // in shared preferences, fills the points fields and then the avatar and name. On failure
        // only a toast is shown.
        HttpLoad.Integral.getMemberInfo(context, tag, new ResponseCallback<MemberInfoHybris>() {
            @Override
            public void onRequestSuccess(MemberInfoHybris data) {
                memberInfo = data.data;
                memberContents.setVisibility(View.VISIBLE);
                SharedPreUtils.putString(getActivity(), "balance", memberInfo.point_balance);
                setMemberInfo();
                updateView();

            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                ToastUtils.show(context, "会员信息获取失败");
            }
        });
    }

    /**
     * Requires memberInfo to be set, so it is called only from the member-info success callback.
     */
    private void setMemberInfo() {

        memberLevelText.setText(memberInfo.currentGradeName() + "会员");
        // Concatenating with "" turns the balance into text; a null balance would display as the
        // word "null".
        gradeValue.setText("" + memberInfo.point_balance);
        memberLevelShow.setText(memberInfo.currentGradeName());
        memberLevelShow.setBackgroundResource(memberInfo.currentCardShowInText());

        // A missing or empty expired-points value is shown as "0" rather than left blank.
        if (memberInfo.expired_point == null || memberInfo.expired_point.equals("")) {
            expiredGradeValue.setText("0");
        } else {
            expiredGradeValue.setText(memberInfo.expired_point);
        }
    }

    /**
     * Reads the stored user through Utils.getUserInfo; when it returns null the avatar and name
     * are left as they are.
     */
    private void updateView() {
        customer = Utils.getUserInfo(context);
        if (customer != null) {
            ImageLoad.loadImg(context, 1003, memberIcon, customer.headImg, R.mipmap.ic_image_default_header);
            userName.setText(customer.getDisplayName());
        }
    }

    /**
     * 设置轮播广告
     */
    private void setProductBanner() {

        // Rebuilds the dot row from scratch: one dot per banner image, each sized from 8dp, with a
        // right margin of half that size on every dot except the last. Only the first dot starts
        // enabled.
        bannerIcons = integralHomeHybrisData.getBannerIcons();

        // Clearing first keeps the dot count equal to bannerIcons.size(), which onPageSelected
        // depends on when it indexes layoutDot children.
        layoutDot.removeAllViews();
        for (int i = 0; i < bannerIcons.size(); i++) {
            View pointView = new View(context);
            layoutDot.addView(pointView);
            pointView.setBackgroundResource(R.drawable.selector_point);
            int woh = Utils.dp2pxInteger(context, 8.0F);
            LinearLayout.LayoutParams layoutParamsindex = new LinearLayout.LayoutParams(woh,
                    woh);
            if (i != bannerIcons.size() - 1) {
                layoutParamsindex.rightMargin = woh / 2;
            }
            pointView.setLayoutParams(layoutParamsindex);
            if (i == 0) {
                pointView.setEnabled(true);
            } else {
                pointView.setEnabled(false);
            }
        }

        // A fresh adapter is made on each call. The infinite-loop mode means pager positions are
        // virtual, and getRealPosition turns them back into banner indices.
        adapter = new BannerPagerAdapter(context, bannerIcons);
        adapter.setIsInfiniteLoop(true);
        adapter.setBannerListener(this);

        // The page listener is added only once. It reads the adapter and bannerIcons fields on
        // each event, so it stays valid after the adapter is rebuilt.
        if (listener == null) {
            listener = new BannerOnPageChangeListener();
            vpIcons.addOnPageChangeListener(listener);
        }

        vpIcons.startAutoScroll();
        vpIcons.setStopScrollWhenTouch(true);
        // The start position that follows is size - (1500 % size) + 1500, which is always a
        // multiple of the banner count: with 4 banners 1500 % 4 = 0 gives 1504, and with 7 banners
        // 1500 % 7 = 2 gives 1505 = 7 * 215. An empty banner list makes the modulo throw
        // ArithmeticException.
        vpIcons.setAdapter(adapter);
        // start far from the edges on an item that maps to the first banner
        vpIcons.setCurrentItem(bannerIcons.size() - 1500 % bannerIcons.size() + 1500);

    }


    /**
     * Keeps the dot row in step with the pager: the dot whose index equals the real page is
     * enabled and every other dot is disabled.
     */
    class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Turns the virtual position into a banner index so it can address a dot between 0 and
            // size - 1.
            int page = adapter.getRealPosition(position);
            for (int i = 0; i < bannerIcons.size(); i++) {
                if (i == page) {
                    layoutDot.getChildAt(i).setEnabled(true);
                } else {
                    layoutDot.getChildAt(i).setEnabled(false);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Allows a pull-to-refresh only when the library's default check says the content can be
     * pulled down.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Reruns only setDatas, so the banner, advertisement and category lists keep their data. The
     * indicator is released by getIntegralProductList's callbacks.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        setDatas();
    }

    /**
     * The position indexes integralDatas, which holds the list last handed to
     * integralProductListAdapter.
     */
    @Override
    public void onIntegralProductClick(int position) {
        IntegralDetailInfo integralDetailInfo = integralDatas.get(position);
        LinkToUtils.goToIntegralProductDetail(context, integralDetailInfo.productCode, integralDetailInfo.productName, integralDetailInfo.getProductIcon(), 1000);
    }

    @Override
    public void onClassifyIntegralProductClick(int position) {
        IntegralDetailInfo integralDetailInfo = classifyDatas.get(position);
        LinkToUtils.goToIntegralProductDetail(context, integralDetailInfo.productCode, integralDetailInfo.productName, integralDetailInfo.getProductIcon(), 1000);
    }

    /**
     * The position is used directly as an index into imagePaths, so it must already be a real
     * banner index. An unmatched type is logged but does nothing; types 2, 3 and 4 open the list
     * screen with modes 1, 4 and 3.
     */
    @Override
    public void onBannerClick(int position) {

        ImagePaths imagePaths = integralHomeHybrisData.data.imagePaths.get(position);
        Logger.d("imagePaths", "imagePaths.type:" + imagePaths.type + "imagePaths.code:" + imagePaths.code);
        switch (imagePaths.type) {
            case "1":
                LinkToUtils.goToIntegralProductDetail(context, imagePaths.code, imagePaths.type, imagePaths.imageUrl, 1001);
                break;
            case "2":
                LinkToUtils.goIntegralProductList(context, 1, imagePaths.code);
                break;
            case "3":
                LinkToUtils.goIntegralProductList(context, 4, imagePaths.code);
                break;
            case "4":
                LinkToUtils.goIntegralProductList(context, 3, imagePaths.code);
                break;
        }
    }


    /**
     * `type` picks the list the category grid is showing, so the position refers to the same
     * product. Each product needs at least one image, because the first image's url is passed on.
     */
    @Override
    public void onIntegralClick(int position) {
        switch (type) {
            case IS0GOU:
                Products products0gou = is0gouList.get(position);
                LinkToUtils.goToIntegralProductDetail(context, products0gou.productCode, products0gou.productName, products0gou.images.get(0).url, 1000);
                break;
            case ISNEW:
                Products productsNew = isNewList.get(position);
                LinkToUtils.goToIntegralProductDetail(context, productsNew.productCode, productsNew.productName, productsNew.images.get(0).url, 1000);
                break;
            case ISVIP:
                Products productsVip = isVipList.get(position);
                LinkToUtils.goToIntegralProductDetail(context, productsVip.productCode, productsVip.productName, productsVip.images.get(0).url, 1000);
                break;
            case ISB2B2C:
                Products productsB2B2C = isB2B2CList.get(position);
                LinkToUtils.goToIntegralProductDetail(context, productsB2B2C.productCode, productsB2B2C.productName, productsB2B2C.images.get(0).url, 1000);
                break;
        }

    }

    /**
     * 积分商品列表的接口
     */
    private void getIntegralProductList(final Dialog dialog, String startIntegral, String endIntegral) {
        // When offline it returns before showing the dialog and only releases the refresh
        // indicator. A null dialog is allowed, in which case no loading dialog appears.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        // The points bounds are sent as strings, together with the fixed values 0 and 6.
        HttpLoad.Integral.getIntegralProductList(context, tag, startIntegral, endIntegral, 0, 6,
                new ResponseCallback<IntegralProductListHybris>() {
            @Override
            public void onRequestSuccess(IntegralProductListHybris data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Both callbacks end the refresh, so a pull that started in setDatas always
                // completes here, whether the request succeeds or fails.
                ptrFrameLayout.refreshComplete();
                // Drops the grid's current item views before the new data is bound.
                rvIntegralExchangeList.removeAllViews();
                // Each level of the response is null-checked. Any missing level leaves
                // integralDatas null, and that null is passed on to the adapter.
                if (data != null && data.data != null && data.data.productList != null && data.data.productList.products != null) {
                    // Reassigns the field to the response list, so later clicks index the new list
                    // rather than the one given to the adapter's constructor.
                    integralDatas = data.data.productList.products;
                } else {
                    integralDatas = null;
                }

                if (integralDatas != null) {
                    integralDatas.size();
                }
                integralProductListAdapter.setData(integralDatas);

            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // On failure the current grid contents stay as they were and the error is shown as
                // a toast.
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                ToastUtils.show(context, errorInfo);
            }
        });
    }


}
