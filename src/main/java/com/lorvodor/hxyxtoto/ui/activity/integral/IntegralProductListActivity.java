/*
 * Shows a two-column grid of points-redeemable products and loads it with one of four server
 * queries: free-text search, category, points range or exchange condition. initView reads the
 * launching Intent to pick the first query. After that, the three tab popups call back into
 * categoryBy, integralBy or conditionBy, which reset paging, relabel their tab and fetch page 0.
 * Each get...ProductList method sets its own mode flag and clears the others, so pull-to-refresh
 * and the scroll-to-bottom listener know which query to repeat. All four loaders share pagination,
 * datas, searchKey and the empty view, and a success with products either replaces or appends to
 * datas before the adapter gets it.
 */
package com.lorvodor.hxyxtoto.ui.activity.integral;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.IntegralProductListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralDetailInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.EndlessScrollListener;
import com.lorvodor.hxyxtoto.widget.IntegralCategoryPopupWindow;
import com.lorvodor.hxyxtoto.widget.IntegralExchangePopupWindow;
import com.lorvodor.hxyxtoto.widget.IntegralPricePopupWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品列表界面
 */

public class IntegralProductListActivity extends BaseActivity implements PtrHandler, IntegralProductListAdapter.IntegralProductListListener, IntegralExchangePopupWindow.ConditionListener, IntegralPricePopupWindow.IntegralListener, IntegralCategoryPopupWindow.CategoryListener {

    /**
     * Tab identifiers read by tabChange; TAB_SEARCH_TEXT has no case there, so passing it leaves
     * the selection of all three tabs unchanged.
     */
    public final static int TAB_ALL_CATEGORY = 1;
    public final static int TAB_SORT_PRICE = 2;
    public final static int TAB_EXCHANGE_CATEGORY = 3;
    public final static int TAB_SEARCH_TEXT = 4;

    private ImageButton btnBack;
    private TextView btnMall;
    private LinearLayout btnSearch;
    private TextView btnAllCategory;
    private TextView btnSortPrice;
    private TextView btnExchangeCategory;

    private RelativeLayout rlAllCategory;
    private RelativeLayout rlSortPrice;
    private RelativeLayout rlExchangeCategory;

    private View emptyView;

    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvIntegralProductList;
    private IntegralProductListAdapter integralProductListAdapter;

    /**
     * Set true when a request is sent and back to false in both callbacks; the bottom-scroll
     * listener checks it so no second load-more starts while one is pending.
     */
    private boolean isRefresh = false;//刷新数据标志
    /**
     * At most one of these four flags is true, because each loader sets its own and clears the
     * other three; before any request all are false and a pull refresh just completes.
     */
    private boolean isSearch = false;//搜索功能加载数据标志
    private boolean isCategory = false;//全部类目加载数据标志
    private boolean isIntegral = false;//按积分排序加载数据标志
    private boolean isCondition = false;//按条件排序加载数据标志

    /**
     * Holds currentPage, pageSize and hasNextPage for the active query; initPagination resets it
     * to page 0 of 20, and a successful response with products replaces it with the server's
     * pagination.
     */
    private Pagination pagination;
    /**
     * Shared by all four loaders: a first page swaps in the response list, a load-more appends to
     * it, and each success passes the current reference to the adapter through setData.
     */
    private List<IntegralDetailInfo> datas = new ArrayList<>();//products数据列表

    /**
     * Points range sent by getIntegralProductList; only integralBy assigns these.
     */
    private String minIntegral, maxIntegral;//积分范围查询condition
    /**
     * Static, so the value outlives this activity and is shared by every instance; it is handed to
     * the price popup as the current choice.
     */
    public static String sortType = "";//排序类型
    /**
     * Reused as the key for three queries: the search text, the category guid or the condition
     * type, depending on which entry point set it last.
     */
    private String searchKey;//搜索查询内容
    private int searchType;// 1:类目 2:积分 3:兑换类型 4:搜索
    /**
     * Both start at 100 and are static, so a selection survives into the next launch; tvId goes to
     * the category popup and selectedId to the exchange popup.
     */
    public static int tvId = 100;//全部类目选中标识
    public static int selectedId = 100;//兑换类型选中标识


    /**
     * initView must run after setContentView, since it looks up every view in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_integral_list);
        initView();
    }

    /**
     * A non-null search_key extra takes priority over search_type. Otherwise search_type (default
     * 1) picks the starting tab and loader, and search_code is that loader's argument.
     */
    private void initView() {
        searchKey = getIntent().getStringExtra("search_key");
        searchType = getIntent().getIntExtra("search_type", 1);
        String search_code = getIntent().getStringExtra("search_code");
        // Known search_code values become the index handed to the exchange popup as its selection,
        // e.g. isHot gives 2; any other code keeps the previous static selectedId.
        if (search_code != null) {
            if (search_code.equals("isHot")) {
                selectedId = 2;
            } else if (search_code.equals("is0Gou")) {
                selectedId = 0;
            } else if (search_code.equals("isNew")) {
                selectedId = 3;
            } else if (search_code.equals("mychange")) {
                selectedId = 1;
            } else if (search_code.equals("isRecommend")) {
                selectedId = 4;
            }
        }

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnSearch = (LinearLayout) findViewById(R.id.btn_search);
        btnMall = (TextView) findViewById(R.id.btn_mall);
        btnAllCategory = (TextView) findViewById(R.id.btn_all_category);
        btnSortPrice = (TextView) findViewById(R.id.btn_sort_price);
        btnExchangeCategory = (TextView) findViewById(R.id.btn_exchange_category);

        rlAllCategory = (RelativeLayout) findViewById(R.id.rl_all_category);
        rlSortPrice = (RelativeLayout) findViewById(R.id.rl_sort_price);
        rlExchangeCategory = (RelativeLayout) findViewById(R.id.rl_exchange_category);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvIntegralProductList = (RecyclerView) findViewById(R.id.rv_integral_product_list);


        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnMall.setOnClickListener(this);
        rlAllCategory.setOnClickListener(this);
        rlSortPrice.setOnClickListener(this);
        rlExchangeCategory.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);

        // Two products per row; the adapter gets datas here and again through setData after each
        // successful load, because a first-page load replaces the datas reference.
        rvIntegralProductList.removeAllViews();
        rvIntegralProductList.setLayoutManager(new GridLayoutManager(context, 2));
        integralProductListAdapter = new IntegralProductListAdapter(context, datas, this);
        rvIntegralProductList.setAdapter(integralProductListAdapter);
        // At the end of the list, repeat whichever query is active with isLoadMore true; nothing
        // happens while a request is pending or before any query has run.
        rvIntegralProductList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh && isSearch) {
                    getSearchProductList(LoadDialogUtil.createLoadingDialog(context), true);
                } else if (!isRefresh && isCategory) {
                    getCategoryProductList(LoadDialogUtil.createLoadingDialog(context), true);
                } else if (!isRefresh && isIntegral) {
                    getIntegralProductList(LoadDialogUtil.createLoadingDialog(context), true);
                } else if (!isRefresh && isCondition) {
                    getConditionProductList(LoadDialogUtil.createLoadingDialog(context), true);
                }
            }
        });

        // A search key from the Intent starts a text search from page 0, with the category tab
        // shown as selected.
        if (searchKey != null) {
            tabChange(TAB_ALL_CATEGORY);
            initPagination();
            getSearchProductList(LoadDialogUtil.createLoadingDialog(context), false);
        } else {
            switch (searchType) {
                case 1:
                    tabChange(TAB_ALL_CATEGORY);
                    // With no code the default category YXT03 is loaded; any other code goes
                    // through categoryBy, which routes isB2b2c to the condition query instead.
                    if (TextUtils.isEmpty(getIntent().getStringExtra("search_code"))) {
                        categoryBy("YXT03");
                    } else {
                        categoryBy(getIntent().getStringExtra("search_code"));
                    }
                    break;
                case 2:
                    tabChange(TAB_SORT_PRICE);
                    // Starts with the 0 to 500 points range; a lower bound of "0" makes
                    // setSortPrice show the 500以下 label.
                    integralBy("0", "500");
                    break;
                case 3:
                    tabChange(TAB_EXCHANGE_CATEGORY);
                    // conditionBy calls equals on this value, so search_type 3 needs a search_code
                    // extra.
                    conditionBy(getIntent().getStringExtra("search_code"));
                    break;
                case 4:
                    // No paging reset here; on first launch pagination is still null, so
                    // getSearchProductList creates page 0 of 20 itself. No tab is highlighted for
                    // this case.
                    searchKey = getIntent().getStringExtra("search_code");
                    getSearchProductList(LoadDialogUtil.createLoadingDialog(context), false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each filter tab highlights itself and opens its popup; the list reloads only when the popup
     * calls back into categoryBy, integralBy or conditionBy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                onBackPressed();
                break;
            case R.id.btn_search://搜索
                Intent searchIntent = new Intent(context, IntegralSearchActivity.class);
                // CLEAR_TOP brings back an existing search screen in the task and closes the
                // activities above it, instead of stacking a new copy.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(searchIntent);
                break;
            case R.id.btn_mall://商城
                LinkToUtils.goToHome(context);
                break;
            case R.id.rl_all_category://全部类目
                tabChange(TAB_ALL_CATEGORY);
                showIntegralCategoryPopupWindow();
                break;
            case R.id.rl_sort_price://排序
                tabChange(TAB_SORT_PRICE);
                showIntegralPricePopupWindow();
                break;
            case R.id.rl_exchange_category://兑换类型
                tabChange(TAB_EXCHANGE_CATEGORY);
                showIntegralExchangePopupWindow();
                break;
            default:
                break;
        }
    }


    /**
     * Pull-to-refresh may start only when the content is scrolled to its top, using the library's
     * default check.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Resets to page 0 and repeats the active query with a null dialog, so only the pull header
     * shows progress; with no active query the refresh is ended at once so the header does not
     * stay open.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        initPagination();
        if (isSearch) {
            getSearchProductList(null, false);
        } else if (isCategory) {
            getCategoryProductList(null, false);
        } else if (isIntegral) {
            getIntegralProductList(null, false);
        } else if (isCondition) {
            getConditionProductList(null, false);
        } else {
            frame.refreshComplete();
        }
    }

    @Override
    public void onIntegralProductClick(int index) {
        // Paging state is kept, so the next load-more continues from the current page on return.
        IntegralDetailInfo productInfo = datas.get(index);
        // The index goes straight into datas; it matches the adapter's rows because setData
        // received this same list after the last load.
        LinkToUtils.goToIntegralProductDetail(context, productInfo.productCode, productInfo.productName, productInfo.getProductIcon(), 1000);
    }

    @Override
    public void onClassifyIntegralProductClick(int index) {
        // Handles the adapter's second click callback in the same way as onIntegralProductClick.
        IntegralDetailInfo integralDetailInfo = datas.get(index);
        LinkToUtils.goToIntegralProductDetail(context, integralDetailInfo.productCode, integralDetailInfo.productName, integralDetailInfo.getProductIcon(), 1000);
    }

    /**
     * 查询类目条件
     */
    @Override
    public void categoryBy(String categoryGuid) {
        // categoryGuid must not be null, because changeCategory and the isB2b2c check call equals
        // on it. isB2b2c is sent as a condition query, so later refreshes and load-mores follow
        // condition mode rather than category mode.
        initPagination();
        searchKey = categoryGuid;
        changeCategory(searchKey);
        if(searchKey.equals("isB2b2c")){
            getConditionProductList(LoadDialogUtil.createLoadingDialog(context),false);
        }else {
            getCategoryProductList(LoadDialogUtil.createLoadingDialog(context), false);
        }

    }

    /**
     * 查询积分范围
     */
    @Override
    public void integralBy(String startPrice, String endPrice) {
        // The range is stored before the request because getIntegralProductList reads minIntegral
        // and maxIntegral directly; the tab label comes from the lower bound only, e.g. ("500",
        // "2000") shows 500-2000.
        minIntegral = startPrice;
        maxIntegral = endPrice;
        initPagination();
        setSortPrice(minIntegral);
        getIntegralProductList(LoadDialogUtil.createLoadingDialog(context), false);
    }


    /**
     * 查询类型条件
     */
    @Override
    public void conditionBy(String type) {
        // type must not be null, since changeType calls equals on it; it becomes searchKey, which
        // getConditionProductList sends.
        initPagination();
        searchKey = type;
        changeType(searchKey);
        getConditionProductList(LoadDialogUtil.createLoadingDialog(context), false);
    }

    /**
     * 商品分类，分类筛选对话框
     */
    private void showIntegralCategoryPopupWindow() {
        // Drops the popup below the tab, shifted 16dp right, and dims this window to 60% alpha
        // until dismissal restores it; tvId tells the popup which entry is current.
        IntegralCategoryPopupWindow popupWindow = new IntegralCategoryPopupWindow(context, this, tvId);
        popupWindow.showAsDropDown(rlAllCategory, Utils.dp2pxInteger(context, 16), 0);
        Utils.changeWindowAlpha(this, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(IntegralProductListActivity.this, 1f);
            }
        });
    }

    private void showIntegralPricePopupWindow() {
        // Same pattern as the category popup, passing the static sortType as the current choice.
        IntegralPricePopupWindow popupWindow = new IntegralPricePopupWindow(context, this, sortType);
        popupWindow.showAsDropDown(rlSortPrice, Utils.dp2pxInteger(context, 16), 0);
        Utils.changeWindowAlpha(this, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(IntegralProductListActivity.this, 1f);
            }
        });
    }

    private void showIntegralExchangePopupWindow() {
        // Same pattern, passing selectedId, which initView may have set from search_code.
        IntegralExchangePopupWindow popupWindow = new IntegralExchangePopupWindow(context, this, selectedId);
        popupWindow.showAsDropDown(rlExchangeCategory, Utils.dp2pxInteger(context, 16), 0);
        Utils.changeWindowAlpha(this, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(IntegralProductListActivity.this, 1f);
            }
        });
    }


    /**
     * Keeps exactly one of the three filter tabs selected for the three handled values; any other
     * value, TAB_SEARCH_TEXT included, falls to default and changes nothing.
     */
    private void tabChange(int tabType) {
        switch (tabType) {
            case TAB_ALL_CATEGORY:
                rlAllCategory.setSelected(true);
                rlSortPrice.setSelected(false);
                rlExchangeCategory.setSelected(false);
                break;
            case TAB_SORT_PRICE:
                rlAllCategory.setSelected(false);
                rlSortPrice.setSelected(true);
                rlExchangeCategory.setSelected(false);
                break;
            case TAB_EXCHANGE_CATEGORY:
                rlAllCategory.setSelected(false);
                rlSortPrice.setSelected(false);
                rlExchangeCategory.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取搜索条目的查询
     */
    public void getSearchProductList(final Dialog dialog, final boolean isLoadMore) {

        // With no network the refresh is ended and the empty view shown before any flag changes,
        // so the previous mode stays active for the next refresh.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
            return;
        }

        // Only this loader creates pagination when it is missing, which covers initView case 4;
        // the other three loaders read pagination with no such check.
        if (pagination == null) {
            pagination = new Pagination();
            pagination.currentPage = 0;
            pagination.pageSize = 20;
        }
        // The target page is computed locally and pagination is replaced only on success, so a
        // failed load-more retries the same page. Example: after page 0 with hasNextPage true, a
        // load-more asks for page 1.
        int currentPage = pagination.currentPage;
        if (isLoadMore) {
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多商品了");
                return;
            }
            currentPage++;
        }

        // The mode flags switch before the request is sent, so a pull refresh started while it is
        // pending repeats this query.
        isSearch = true;
        isRefresh = true;
        isCategory = false;
        isIntegral = false;
        isCondition = false;

        // Pull-to-refresh passes null; load-more and filter changes pass a new loading dialog,
        // which each callback dismisses.
        if (dialog != null) {
            dialog.show();
        }
        // Any earlier empty view is removed first, so only the outcome of this request decides
        // whether it reappears.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        HttpLoad.Integral.getSearchProductList(context, tag, searchKey, currentPage, pagination.pageSize, new ResponseCallback<IntegralProductListHybris>() {
            @Override
            public void onRequestSuccess(IntegralProductListHybris response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // A response missing data, productList or products at any level leaves both datas
                // and pagination as they were.
                if (response != null && response.data != null && response.data.productList != null && response.data.productList.products != null) {
                    pagination = response.data.pagination;
                    if (isLoadMore) {
                        datas.addAll(response.data.productList.products);
                    } else {
                        // A first page swaps the reference instead of clearing the old list, so
                        // the response's own list receives later appends.
                        datas = response.data.productList.products;
                    }
                }
                integralProductListAdapter.setData(datas);

                // The empty view is shown when the merged list is empty or when this response
                // brought no products.
                if (datas == null || datas.size() == 0 || response == null || response.data == null || response.data.productList == null || response.data.productList.products == null || response.data.productList.products.size() == 0) {
                    //空白页
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
                }
            }

            // Failure ends the refresh, clears isRefresh so load-more can try again, shows the
            // empty view and toasts the error; datas and pagination are left as they were.
            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * 获取全部商品的查询
     */
    public void getCategoryProductList(final Dialog dialog, final boolean isLoadMore) {

        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
            return;
        }
        // pagination is read directly here; categoryBy calls initPagination before the first
        // request of this mode.
        int currentPage = pagination.currentPage;
        if (isLoadMore) {
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多商品了");
                return;
            }
            currentPage++;
        }

        // Claims category mode; searchKey here is the guid set by categoryBy.
        isCategory = true;
        isRefresh = true;
        isSearch = false;
        isIntegral = false;
        isCondition = false;

        if (dialog != null) {
            dialog.show();
        }
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        // Sends searchKey as the category guid together with the computed page and the page size.
        HttpLoad.Integral.getCategoryProductList(context, tag, searchKey, currentPage, pagination.pageSize, new ResponseCallback<IntegralProductListHybris>() {
            @Override
            public void onRequestSuccess(IntegralProductListHybris response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // Same merge rule as the search loader: page 0 replaces datas, a load-more
                // appends, and incomplete responses change nothing.
                if (response != null && response.data != null && response.data.productList != null && response.data.productList.products != null) {
                    pagination = response.data.pagination;
                    if (isLoadMore) {
                        datas.addAll(response.data.productList.products);
                    } else {
                        datas = response.data.productList.products;
                    }
                }
                integralProductListAdapter.setData(datas);

                if (datas == null || datas.size() == 0 || response == null || response.data == null || response.data.productList == null || response.data.productList.products == null || response.data.productList.products.size() == 0) {
                    //空白页
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Same failure handling as the search loader; datas and pagination are kept.
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * 获取积分商品的查询
     */
    public void getIntegralProductList(final Dialog dialog, final boolean isLoadMore) {

        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
            return;
        }

        // Load-more asks for currentPage + 1 only when hasNextPage is true; otherwise a toast ends
        // it and no request is sent.
        int currentPage = pagination.currentPage;
        if (isLoadMore) {
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多商品了");
                return;
            }
            currentPage++;
        }

        // Claims points-range mode, so refresh and load-more reuse the stored range.
        isIntegral = true;
        isRefresh = true;
        isCategory = false;
        isSearch = false;
        isCondition = false;

        if (dialog != null) {
            dialog.show();
        }
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        // Sends the stored points range instead of searchKey.
        HttpLoad.Integral.getIntegralProductList(context, tag, minIntegral, maxIntegral, currentPage, pagination.pageSize, new ResponseCallback<IntegralProductListHybris>() {
            @Override
            public void onRequestSuccess(IntegralProductListHybris response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // Same merge rule as the other loaders: page 0 replaces datas, a load-more
                // appends.
                if (response != null && response.data != null && response.data.productList != null && response.data.productList.products != null) {
                    pagination = response.data.pagination;
                    if (isLoadMore) {
                        datas.addAll(response.data.productList.products);
                    } else {
                        datas = response.data.productList.products;
                    }
                }
                integralProductListAdapter.setData(datas);

                if (datas == null || datas.size() == 0 || response == null || response.data == null || response.data.productList == null || response.data.productList.products == null || response.data.productList.products.size() == 0) {
                    //空白页
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Same failure handling as the other loaders; datas and pagination are kept.
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * 获取条件商品的查询
     */
    public void getConditionProductList(final Dialog dialog, final boolean isLoadMore) {

        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
            return;
        }
        // pagination is read directly here; conditionBy and categoryBy call initPagination before
        // the first request of this mode.
        int currentPage = pagination.currentPage;
        if (isLoadMore) {
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多商品了");
                return;
            }
            currentPage++;
        }

        // Claims condition mode, which categoryBy also enters for the isB2b2c code.
        isCondition = true;
        isRefresh = true;
        isIntegral = false;
        isCategory = false;
        isSearch = false;

        if (dialog != null) {
            dialog.show();
        }
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        // searchKey is the condition type from conditionBy, or isB2b2c when categoryBy routed it
        // here.
        HttpLoad.Integral.getConditionProductList(context, tag, searchKey, currentPage, pagination.pageSize, new ResponseCallback<IntegralProductListHybris>() {
            @Override
            public void onRequestSuccess(IntegralProductListHybris response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // Same merge rule as the other loaders: page 0 replaces datas, a load-more
                // appends.
                if (response != null && response.data != null && response.data.productList != null && response.data.productList.products != null) {
                    pagination = response.data.pagination;
                    if (isLoadMore) {
                        datas.addAll(response.data.productList.products);
                    } else {
                        datas = response.data.productList.products;
                    }
                }
                integralProductListAdapter.setData(datas);

                if (datas == null || datas.size() == 0 || response == null || response.data == null || response.data.productList == null || response.data.productList.products == null || response.data.productList.products.size() == 0) {
                    //空白页
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Same failure handling as the other loaders; datas and pagination are kept.
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 6);
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * Maps known category guids to the tab label; an unknown guid leaves the previous text in
     * place. isB2b2c is listed because categoryBy also accepts it.
     */
    private void changeCategory(String guid) {
        if (guid.equals("YXT03")) {
            btnAllCategory.setText("保健养生");
        } else if (guid.equals("YXT07")) {
            btnAllCategory.setText("母婴用品");
        } else if (guid.equals("YXT36")) {
            btnAllCategory.setText("药食同源");
        } else if (guid.equals("YXT37")) {
            btnAllCategory.setText("养生花茶");
        } else if (guid.equals("YXT40")) {
            btnAllCategory.setText("滋补养生");
        } else if (guid.equals("YXT29")) {
            btnAllCategory.setText("眼镜");
        } else if (guid.equals("YXT06")) {
            btnAllCategory.setText("个护/美妆");
        } else if (guid.equals("YXT05")) {
            btnAllCategory.setText("医疗器械");
        } else if (guid.equals("YXT24")) {
            btnAllCategory.setText("汽车用品");
        } else if (guid.equals("YXT17")) {
            btnAllCategory.setText("家用电器");
        } else if (guid.equals("YXT16")) {
            btnAllCategory.setText("家居/厨具");
        }else if (guid.equals("isB2b2c")) {
            btnAllCategory.setText("同城服务");
        }
    }

    /**
     * The label depends on the lower bound alone, so maxIntegral never affects it; a lower bound
     * not listed here keeps the old label.
     */
    private void setSortPrice(String minIntegral) {
        if (minIntegral.equals("0")) {
            btnSortPrice.setText("500以下");
        } else if (minIntegral.equals("500")) {
            btnSortPrice.setText("500-2000");
        } else if (minIntegral.equals("2000")) {
            btnSortPrice.setText("2000-10000");
        } else if (minIntegral.equals("10000")) {
            btnSortPrice.setText("10000以上");
        }
    }

    /**
     * Unlike the other label helpers, an unrecognised type still replaces the label, with the
     * catch-all 其他.
     */
    private void changeType(String type) {
        if (type.equals("is0Gou")) {
            btnExchangeCategory.setText("0元兑换");
        } else if (type.equals("mychange")) {
            btnExchangeCategory.setText("我能兑换");
        } else if (type.equals("isHot")) {
            btnExchangeCategory.setText("热点兑换");
        } else if (type.equals("isNew")) {
            btnExchangeCategory.setText("新品兑换");
        } else if (type.equals("isRecommend")) {
            btnExchangeCategory.setText("当季推荐");
        } else if (type.equals("isActivity")) {
            btnExchangeCategory.setText("活动专区");
        } else if (type.equals("isVip")) {
            btnExchangeCategory.setText("会员专享");
        } else if (type.equals("isB2b2c")) {
            btnExchangeCategory.setText("合作商家");
        } else {
            btnExchangeCategory.setText("其他");
        }
    }

    /**
     * Page numbers start at 0 and pages hold 20 items, the same default the search loader builds
     * when pagination is null; it must run before the category, points and condition loaders make
     * their first request.
     */
    private void initPagination() {
        pagination = new Pagination();
        pagination.currentPage = 0;
        pagination.pageSize = 20;
    }

}
