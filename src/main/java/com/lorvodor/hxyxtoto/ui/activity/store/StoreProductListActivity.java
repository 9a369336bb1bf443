/*
 * Lets the user search one store's products by keyword and pages the results into a vertical list,
 * with pull-to-refresh and load-more at the bottom. A search, from the keyboard's search action or
 * the search button, resets paging to page 1 and calls getStoreProductList. That method posts the
 * store code, keyword, page and page size as JSON and fills the adapter from the response. The
 * fields pagination, isRefresh, product and key are shared by all three entry points.
 * getStoreProductList reads pagination, so initPage runs before it on the search and refresh
 * paths.
 */
package com.lorvodor.hxyxtoto.ui.activity.store;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.StoreProductAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Pagination;
import com.lorvodor.hxyxtoto.model.response.php.store.Product;
import com.lorvodor.hxyxtoto.model.response.php.store.StoreProductPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.EndlessScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店商品列表。
 */
public class StoreProductListActivity extends BaseActivity implements PtrHandler {
    private EditText               etKeyWords;
    private ImageButton            btnBack, btnSearch;
    private PtrClassicFrameLayout  ptrFrameLayout;
    /**
     * Paging state from the last response, or a fresh page-1 state after initPage; its currentPage
     * and hasNextPage decide the next request.
     */
    private Pagination             pagination;
    private View                   emptyView;
    /**
     * True while a request is in flight; onBottom checks it so scrolling cannot start a second
     * load before the callback clears it.
     */
    private boolean                isRefresh   = false;
    private RecyclerView           rvStoreList;
    private StoreProductAdapter    adapter;
    /**
     * Items shown by the adapter; appended to on load-more and swapped for the response list
     * otherwise.
     */
    private List<Product>          product = new ArrayList<>();
    /**
     * Last searched keyword, reused by pull-to-refresh and load-more so they query the same term.
     */
    private String                 key;
    /**
     * Store code taken from the launching intent and sent as store_id on every request.
     */
    private String                 code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store_product);
        initView();
    }

    private void initView() {
        code = getIntent().getStringExtra("code");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        etKeyWords = (EditText) findViewById(R.id.et_key_words);
        btnSearch = (ImageButton) findViewById(R.id.btn_search);
        rvStoreList = (RecyclerView) findViewById(R.id.rv_store_list);
        ptrFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_layout);

        // Registers the keyboard search action as a second way to start a search.
        updateKey();

        btnBack.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        btnSearch.setOnClickListener(this);
        rvStoreList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with this list, but the success callback may replace the field with a
        // new list, so it hands over the current list through setData each time.
        adapter = new StoreProductAdapter(context, product);
        rvStoreList.setAdapter(adapter);
        // On reaching the bottom, fetches the next page with a new loading dialog, unless a
        // request is already running.
        rvStoreList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh) {
                    Dialog dialog = LoadDialogUtil.createLoadingDialog(StoreProductListActivity.this.context);
                    getStoreProductList(dialog, true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_search:
                // Resets paging, then reads the box; getProductList resets paging again once the
                // keyword passes its check.
                initPage();
                key = etKeyWords.getEditableText().toString();
                getProductList(key);
                break;
        }
    }

    private void updateKey(){
        etKeyWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs a search only for IME_ACTION_SEARCH; returning false reports the action as
                // unhandled, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = etKeyWords.getEditableText().toString();
                    getProductList(key);
                }
                return false;
            }
        });
    }

    private void getProductList(String key){
        // A null or empty keyword shows a toast and sends no request, leaving the current list and
        // paging as they were.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(context, "关键字不能为空");
            return;
        }
        initPage();
        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        getStoreProductList(dialog, false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads page 1 for the current keyword; it passes no dialog because the pull header
        // already shows progress.
        initPage();
        getStoreProductList(null, false);
    }

    /**
     * 重置pagination。
     */
    private void initPage() {
        // A fresh state starting at page 1 with 20 items per page.
        pagination = new Pagination();
        pagination.currentPage = 1;
        pagination.pageSize = 20;
    }

    /**
     * 获取商品列表。
     */
    private void getStoreProductList(final Dialog dialog, final boolean isLoadMore) {
        // Offline: ends any pull animation and shows the empty view without touching isRefresh, so
        // later loads are not blocked.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 9);
            return;
        }
        // Worked case: after a response with currentPage 2, a refresh requests page 2 and
        // load-more requests page 3, when hasNextPage allows it.
        int page = pagination.currentPage;
        if (isLoadMore) {
            // hasNextPage comes from the last server pagination; at the end it shows a toast,
            // sends nothing, and isRefresh stays false.
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多商品了");
                return;
            }
            page = page + 1;
        }
        // Set before the request; both callbacks clear it.
        isRefresh = true;
        if (dialog != null) {
            dialog.show();
        }

        // Clears any earlier empty view so it does not cover the results while loading.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);

        JsonObject jsonObject = new JsonObject();
        // Each value is joined to an empty string, so all four are sent as JSON strings.
        jsonObject.addProperty("store_id", "" + code);
        jsonObject.addProperty("KEY", "" + key);
        jsonObject.addProperty("CURRENTPAGE", "" + page);
        jsonObject.addProperty("PAGESIZE", "" + pagination.pageSize);
        HttpLoad.Service.getStoreProductList(context, tag, jsonObject.toString(),new ResponseCallback<StoreProductPHP>() {
            @Override
            public void onRequestSuccess(StoreProductPHP response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                if (response != null && response.data != null) {
                    // The server's pagination replaces the local one, which moves currentPage
                    // forward. If the response lacks pagination or data, the list is left
                    // unchanged.
                    if (response.data.pagination != null) {
                        pagination = response.data.pagination;
                        if (isLoadMore) {
                            product.addAll(response.data.products);
                        } else {
                            // Replaces the field's reference rather than its contents, which is
                            // why setData follows.
                            product = response.data.products;
                        }
                    }
                }
                adapter.setData(product);
                // Shows the empty view when the final list is null or has no items.
                if (product == null || product.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 9);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // On failure the empty view is shown even if earlier results are still in the
                // list, and the error is shown as a toast.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 9);
                ToastUtils.show(context, errorInfo);
            }
        });
    }

}
