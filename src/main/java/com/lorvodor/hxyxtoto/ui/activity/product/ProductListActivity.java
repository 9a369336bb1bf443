/*
 * Lists products from a search by keyword or by category, with paging, sorting, pull-to-refresh, a
 * list or grid layout and a row of category keys. Every load goes through getProductList, which
 * calls HttpLoad.CategoryModule.searchProduct with the search type, the key, the chosen category
 * key, the sort field, the page and the page size. On success the request replaces pagination with
 * the one from the response, so pagination.sort then holds the sort the server reports, and
 * changeSortButtonStatus draws the sort buttons from it. A refresh, a re-sort or a category tap
 * loads page 0 and replaces datas, while scrolling to the bottom appends the next page. isRefresh
 * is true while a request is in flight and keeps the scroll listener from starting another one.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.CategoryKeyAdapter;
import com.lorvodor.hxyxtoto.adapter.ProductListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.category.Category;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.model.response.hybris.search.ProductListHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.search.SearchActivity;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.PiwikUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.EndlessScrollListener;
import com.lorvodor.hxyxtoto.widget.SortPopupWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity implements
        PtrHandler, ProductListAdapter.ProductListListener, SortPopupWindow.SortBasicListener,
        CategoryKeyAdapter.Listener {

    /**
     * Values of the "search_type" extra. searchType is passed to every request, and keyword
     * searches are also sent to PiwikUtils after each successful load.
     */
    public static final int SEARCH_TYPE_KEYWORDS = 0;
    public static final int SEARCH_TYPE_CATEGORY = 1;

    /**
     * createProductListView uses viewStyle to choose one or two columns, and the adapter is built
     * with it.
     */
    public static final int VIEW_STYLE_LIST = 0;
    public static final int VIEW_STYLE_GRID = 1;

    private ImageButton btnBack;
    private ImageButton btnMore;
    private Button btnSearch;
    private ImageButton btnListStyle;
    private TextView btnSortBasic;
    private TextView btnSortPrice;
    private TextView btnSortReviews;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvProductList;
    private RecyclerView rvCategoryList;//分类关键字列表
    private View emptyView;

    private ProductListAdapter adapter;
    private CategoryKeyAdapter categoryKeyAdapter;//分类关键字列表适配器
    /**
     * On a non-load-more success this is replaced by the response's list object and on a load-more
     * it is appended to. This is why refreshListView passes it to the adapter again. Click
     * positions index into it.
     */
    private List<ProductBase> datas = new ArrayList<>();
    private List<Category> categoryDatas=new ArrayList<>();//分类关键字列表数据
    /**
     * Replaced by the response's pagination after each successful load. A load-more reads its
     * currentPage and hasNextPage.
     */
    private Pagination pagination;

    private int searchType;//搜索类型，0：关键词、1：分类
    private String searchKey;//搜索关键字
    private String searchContent;//显示在搜索框中，同时作为重新搜索的内容

    private int viewStyle = VIEW_STYLE_LIST;
    /**
     * Set before a request and cleared in both callbacks. onBottom loads nothing while it is true.
     */
    private boolean isRefresh = false;
    /**
     * Starts empty and is sent with every request. A tap on a category key sets it.
     */
    private String categoryKey="";//分类关键字，如果有

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        initView();
    }

    private void initView() {
        // Falls back to keyword search when the extra is absent.
        searchType = getIntent().getIntExtra(
                "search_type", SEARCH_TYPE_KEYWORDS);
        searchKey = getIntent().getStringExtra("search_key");
        searchContent = getIntent().getStringExtra("search_content");

        // Initial paging: page 0, 20 items per page, sorted by relevance. The first request passes
        // this sort, and later ones use whatever the response returned.
        pagination = new Pagination();
        pagination.currentPage = 0;
        pagination.pageSize = 20;
        pagination.sort = "relevance";//默认综合排序

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnMore = (ImageButton) findViewById(R.id.btn_more);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnListStyle = (ImageButton) findViewById(R.id.btn_list_style);
        btnSortBasic = (TextView) findViewById(R.id.btn_sort_basic);
        btnSortPrice = (TextView) findViewById(R.id.btn_sort_price);
        btnSortReviews = (TextView) findViewById(R.id.btn_sort_reviews);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvProductList = (RecyclerView) findViewById(R.id.rv_product_list);
        rvCategoryList = (RecyclerView) findViewById(R.id.rv_category_list);

        btnBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnListStyle.setOnClickListener(this);
        btnSortBasic.setOnClickListener(this);
        btnSortPrice.setOnClickListener(this);
        btnSortReviews.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);

        // A missing search_content leaves the search button blank instead of showing null.
        btnSearch.setText(TextUtils.isEmpty(searchContent) ? "" : searchContent);

        // Category keys sit in four columns. Because the success path keeps at most eight keys,
        // that is at most two rows.
        rvCategoryList.setLayoutManager(new GridLayoutManager(context, 4));
        categoryKeyAdapter = new CategoryKeyAdapter(context, categoryDatas, this);
        rvCategoryList.setAdapter(categoryKeyAdapter);

        // Sets the layout manager, the scroll listener and the adapter before the first load fills
        // datas.
        createProductListView();//加载商品列表

        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        // The first load shows a dialog and asks for page 0 with the initial sort.
        getProductList(dialog, pagination.sort, false);//获取数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_list_style:
                // Order matters: viewStyle flips first, then createProductListView builds a new
                // layout manager and adapter for that style.
                changeStyleButtonStatus();//点击改变按钮状态
                createProductListView();//改变列表样式
                break;
            case R.id.btn_more:
                LinkToUtils.showMorePopup(context, btnMore);
                break;
            case R.id.btn_search:
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("search_content", searchContent);
                // FLAG_ACTIVITY_CLEAR_TOP means that if a SearchActivity is already in the task,
                // the activities above it, this one included, are closed and that instance is
                // brought to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_sort_basic:
                showSortPopupWindow();//综合排序和热销排序点击弹出菜单
                break;
            case R.id.btn_sort_price:
                // Price toggles on the sort the server last reported. From any other sort the
                // first tap asks for "price-asc", the second for "price-desc" and the third for
                // "price-asc" again.
                if ("price-asc".equals(pagination.sort)) {
                    Dialog d = LoadDialogUtil.createLoadingDialog(context);
                    getProductList(d, "price-desc", false);
                } else {
                    Dialog d = LoadDialogUtil.createLoadingDialog(context);
                    getProductList(d, "price-asc", false);
                }
                break;
            case R.id.btn_sort_reviews:
                // Same toggle as price, using the review sort fields.
                if ("reviews-asc".equals(pagination.sort)) {
                    Dialog d = LoadDialogUtil.createLoadingDialog(context);
                    getProductList(d, "reviews-desc", false);
                } else {
                    Dialog d = LoadDialogUtil.createLoadingDialog(context);
                    getProductList(d, "reviews-asc", false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads page 0 with the current sort and no dialog. The callbacks close the pull header
        // through refreshComplete.
        pagination.currentPage = 0;
        getProductList(null, pagination.sort, false);
    }

    @Override
    public void onProductClick(int position) {
        // position indexes datas, the list the adapter was last given.
        LinkToUtils.goToProductDetail(context, datas.get(position));
    }

    @Override
    public void addProductToCart(int position) {
        // Passes only the product code of the tapped item.
        LinkToUtils.addProductToCart(context, tag, datas.get(position).code);
    }

    @Override
    public void sortBy(String field) {
        Dialog d = LoadDialogUtil.createLoadingDialog(context);
        getProductList(d, field, false);
    }

    @Override
    public void categoryKeyClick(int position) {
        // The key is stored before the load so the request includes it. The highlight moves at
        // once, without waiting for the response.
        categoryKey=categoryDatas.get(position).code;
        Dialog d = LoadDialogUtil.createLoadingDialog(context);
        getProductList(d, pagination.sort, false);
        categoryKeyAdapter.setSelectPosition(position);
    }

    //列表样式
    private void createProductListView() {
        // The list style is a one-column grid and the grid style has two columns.
        if (viewStyle == VIEW_STYLE_LIST) {
            rvProductList.setLayoutManager(new GridLayoutManager(context, 1));
        } else if (viewStyle == VIEW_STYLE_GRID) {
            rvProductList.setLayoutManager(new GridLayoutManager(context, 2));
        }

        // When the list reaches its bottom, this asks for the next page unless a request is
        // already in flight.
        rvProductList.addOnScrollListener(new EndlessScrollListener() {

            @Override
            public void onBottom() {
                if (!isRefresh) {
                    Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
                    getProductList(dialog, pagination.sort, true);
                }
            }
        });
        // true forces a new adapter so that it picks up the current viewStyle.
        refreshListView(true);
    }

    private void refreshListView(boolean createNew) {
        // A new adapter is built when one is forced or none exists yet. Otherwise setData passes
        // the current datas, which the success path may have replaced with a new list object.
        if (createNew || adapter == null) {
            adapter = new ProductListAdapter(context, datas, this, viewStyle);
            rvProductList.setAdapter(adapter);
        } else {
            adapter.setData(datas);
        }
    }

    //更换按钮的样式
    private void changeStyleButtonStatus() {
        // The icon shown is that of the other style: switching to list shows the grid icon, and
        // switching to grid shows the list icon.
        if (viewStyle == VIEW_STYLE_GRID) {
            btnListStyle.setImageResource(R.mipmap.ic_style_grid);
            viewStyle = VIEW_STYLE_LIST;
        } else {
            btnListStyle.setImageResource(R.mipmap.ic_style_list);
            viewStyle = VIEW_STYLE_GRID;
        }
    }

    //refresh sort button status
    private void changeSortButtonStatus() {
        // Reads the sort from the latest response. relevance, topRated and saleAmount select the
        // basic button and change its label. The price and review sorts select their own button
        // and set its arrow. A sort matching no branch leaves every button as it was.
        if ("relevance".equals(pagination.sort)) {
            btnSortBasic.setSelected(true);
            btnSortPrice.setSelected(false);
            btnSortReviews.setSelected(false);
            btnSortBasic.setText("综合排序");
            btnSortPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
            btnSortReviews.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
        } else if ("topRated".equals(pagination.sort)) {
            btnSortBasic.setSelected(true);
            btnSortPrice.setSelected(false);
            btnSortReviews.setSelected(false);
            btnSortBasic.setText("热搜排序");
            btnSortPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
            btnSortReviews.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
        } else if ("saleAmount".equals(pagination.sort)) {
            btnSortBasic.setSelected(true);
            btnSortPrice.setSelected(false);
            btnSortReviews.setSelected(false);
            btnSortBasic.setText("销量排序");
            btnSortPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
            btnSortReviews.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
        } else if ("price-asc".equals(pagination.sort)) {
            // The price and review branches leave the basic button's text alone, so it keeps the
            // last label it was given.
            btnSortBasic.setSelected(false);
            btnSortPrice.setSelected(true);
            btnSortReviews.setSelected(false);
            btnSortPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_asc), null);
            btnSortReviews.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
        } else if ("price-desc".equals(pagination.sort)) {
            btnSortBasic.setSelected(false);
            btnSortPrice.setSelected(true);
            btnSortReviews.setSelected(false);
            btnSortPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_desc), null);
            btnSortReviews.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
        } else if ("reviews-asc".equals(pagination.sort)) {
            btnSortBasic.setSelected(false);
            btnSortPrice.setSelected(false);
            btnSortReviews.setSelected(true);
            btnSortPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
            btnSortReviews.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_asc), null);
        } else if ("reviews-desc".equals(pagination.sort)) {
            btnSortBasic.setSelected(false);
            btnSortPrice.setSelected(false);
            btnSortReviews.setSelected(true);
            btnSortPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_no), null);
            btnSortReviews.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.ic_sort_desc), null);
        }
    }

    private void showSortPopupWindow() {
        // The popup gets the current sort, and a choice comes back through sortBy.
        SortPopupWindow sortPopupWindow = new SortPopupWindow(
                context, pagination.sort, this);
        // The popup is shifted 16 dp to the right, converted to pixels, under the basic sort
        // button.
        sortPopupWindow.showAsDropDown(btnSortBasic, Utils.dp2pxInteger(context, 16.0f), 0);
        // The window is dimmed to 0.6 while the popup is open, and the dismiss listener brings it
        // back to 1.0.
        Utils.changeWindowAlpha(this, 0.6f);
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(ProductListActivity.this, 1.0f);
            }
        });
    }

    /**
     * get the product list data
     *
     * @param pd
     * @param field
     * @param isLoadMore
     */
    public void getProductList(final Dialog pd, String field, boolean isLoadMore) {
        // With no network, nothing is requested: the pull header is closed and the empty view is
        // shown. isRefresh is not touched.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(
                    ptrFrameLayout, emptyView, 3);
            return;
        }

        // A refresh, re-sort or category change asks for the first page, as it replaces the list.
        // Only load-more asks for the page after the current one, when hasNextPage says one exists.
        int currentPage = isLoadMore ? pagination.currentPage : 0;

        // For example, with currentPage 2 and a next page present, page 3 is requested. With no
        // next page the user gets a toast and no request is made.
        if (isLoadMore) {
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多商品了");
                return;
            }
            currentPage++;
        }

        // Set before the request and reset in both callbacks, so onBottom cannot start a second
        // load while this one is in flight.
        isRefresh = true;
        if (pd != null) pd.show();
        // The empty view is removed before loading. It comes back if the result is empty or the
        // request fails.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);

        // Sends the locally computed page, not pagination.currentPage. pagination changes only on
        // success, so a failed load-more leaves the page as it was and the next bottom scroll asks
        // for the same page again.
        HttpLoad.CategoryModule.searchProduct(context, tag, searchType, searchKey,
                categoryKey,field,currentPage,pagination.pageSize,new ResponseCallback<ProductListHybris>() {
                    @Override
                    public void onRequestSuccess(ProductListHybris hybrisGsonBean) {
                        if (pd != null) pd.dismiss();
                        ptrFrameLayout.refreshComplete();
                        isRefresh = false;
                        // From here on pagination.sort and the page come from the server's answer.
                        pagination = hybrisGsonBean.data.pagination;

                        //显示分类关键字列表数据
                        if(hybrisGsonBean.data.searchCategoryWsDTO!=null&&!hybrisGsonBean.data.searchCategoryWsDTO.equals("null")) {
                            if (categoryDatas != null && categoryDatas.size() > 0) {
                                categoryDatas.clear();
                            }
                            // At most eight keys are kept. With 12 in the response, the first 8
                            // are copied into the existing list. With 5, categoryDatas becomes the
                            // response's own list object.
                            if (hybrisGsonBean.data.searchCategoryWsDTO.categoryDatas != null && hybrisGsonBean.data.searchCategoryWsDTO.categoryDatas.size() > 8) {
                                for (int i = 0; i < 8; i++) {
                                    categoryDatas.add(hybrisGsonBean.data.searchCategoryWsDTO.categoryDatas.get(i));
                                }
                            } else {
                                categoryDatas = hybrisGsonBean.data.searchCategoryWsDTO.categoryDatas;
                            }
                            //刷新列表
                            categoryKeyAdapter.setData(categoryDatas);
                        }

                        // A load-more appends to the current items. Any other load replaces the
                        // list object with the response's products.
                        if (isLoadMore) {
                            datas.addAll(hybrisGsonBean.data.productList.products);
                        } else {
                            datas = hybrisGsonBean.data.productList.products;
                        }
                        // The empty view is shown when the result has no products.
                        if (datas == null || datas.size() == 0) {
                            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 3);
                        }
                        // The new data goes to the adapter first, then the sort buttons are
                        // redrawn from the new pagination.sort.
                        refreshListView(false);
                        changeSortButtonStatus();

                        //Piwik统计（关键词搜索）
                        if (searchType == SEARCH_TYPE_KEYWORDS) {
                            PiwikUtils.Event.trackSearchByKeywords(context, searchKey);
                        }
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo error) {
                        // On failure the dialog and the pull header are closed and the flag is
                        // cleared. datas and pagination are left unchanged.
                        if (pd != null) pd.dismiss();
                        ptrFrameLayout.refreshComplete();
                        isRefresh = false;
                        // Shows the empty view and a toast with the error, whether or not the list
                        // already holds items.
                        emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 3);
                        ToastUtils.show(context, error);
                    }
                });

    }
}
