/*
 * Shows the free product list with pull-to-refresh and paging on scroll. The shared pagination
 * object starts at page 1 with 20 items per page, and each response replaces it with the server's
 * page info. The first load and every refresh request the current page and replace the list, while
 * reaching the bottom requests the next page and appends to it. The isRefresh flag is set while a
 * request is in flight, which stops a second load-more. Tapping an item or its take button opens
 * FreeProductDetailActivity with that item's id.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.FreeProductListAdapter;
import com.lorvodor.hxyxtoto.model.response.php.PageInfo;
import com.lorvodor.hxyxtoto.model.response.php.service.FreeProduct;
import com.lorvodor.hxyxtoto.model.response.php.service.FreeProductListPHP;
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

import java.util.List;

public class FreeProductListActivity extends BaseActivity implements PtrHandler, FreeProductListAdapter.ProductListListener {
    private ImageButton btnBack;
    private RecyclerView rvProductList;
    private PtrClassicFrameLayout ptrFrameLayout;
    private TextView btnMyFreeProduct;

    /**
     * Holds the last page the server reported; hasNextPage decides whether load-more may run.
     */
    private PageInfo pagination;
    private FreeProductListAdapter freeProductListAdapter;
    /**
     * Starts out null and is set by the first successful response; the adapter gets it through
     * setData after each load.
     */
    private List<FreeProduct> datas;
    private View emptyView;
    /**
     * Set to true when a request goes out and back to false in both callbacks, so scrolling to the
     * bottom again does nothing in between.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_list);
        initView();
    }

    private void initView() {
        pagination = new PageInfo();
        pagination.currentPage = 1;
        pagination.pagesize = 20;

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvProductList = (RecyclerView) findViewById(R.id.rv_product_list);
        btnMyFreeProduct = (TextView) findViewById(R.id.btn_my_free_product);

        btnBack.setOnClickListener(this);
        btnMyFreeProduct.setOnClickListener(this);
        // This activity is the pull handler, so checkCanDoRefresh and onRefreshBegin below are
        // what the frame calls.
        ptrFrameLayout.setPtrHandler(this);

        rvProductList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        freeProductListAdapter = new FreeProductListAdapter(context, datas, this);
        rvProductList.setAdapter(freeProductListAdapter);

        rvProductList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh) {
                    Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
                    // Load-more shows its own loading dialog and passes true so that the results
                    // are appended.
                    getProductList(dialog, true);
                }
            }
        });

        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        // The first load replaces the list and shows a dialog, which the pull-to-refresh path does
        // not.
        getProductList(dialog, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_my_free_product:
                Intent intent = new Intent(context, MyFreeProductActivity.class);
                startActivity(intent);
                break;
        }
    }

    //下拉刷新
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when the list is scrolled to its top, as judged by the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    //下拉刷新开始
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page 1 makes the next load-more after a refresh go on from page 2.
        pagination.currentPage = 1;
        //在下拉时，不显示加载的dialog
        getProductList(null, false);
    }

    /**
     * 点击商品，打开详情
     */
    @Override
    public void onProductClick(int position) {
        Intent it = new Intent(context, FreeProductDetailActivity.class);
        // The position indexes datas, which is the same list handed to the adapter, so both refer
        // to the same item.
        it.putExtra("product_code", datas.get(position).id);
        startActivity(it);
    }

    /**
     * 点击去领取，打开详情
     */
    @Override
    public void onProductToTake(int position) {
        Intent it = new Intent(context, FreeProductDetailActivity.class);
        // Behaves exactly like onProductClick: both open the detail screen for the tapped item.
        it.putExtra("product_code", datas.get(position).id);
        startActivity(it);
    }

    /**
     * 获取服务商品列表
     *
     * @param isLoadMore 是否加载更多
     */
    public void getProductList(final Dialog dialog, final boolean isLoadMore) {
        if (!Utils.isNetworkConnected(context)) {
            // Ending the pull animation here stops the header from spinning when no request is
            // sent.
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 14);
            return;
        }
        // Example: if the last response said page 3 and it has a next page, load-more asks for
        // page 4, while a refresh or first load asks for page 3 unless it was reset to 1.
        int currentPage = pagination.currentPage;
        if (isLoadMore) {
            if (pagination.hasNextPage()) {
                currentPage += 1;
            } else {
                ToastUtils.show(context, "没有更多商品了");
                // Returning before isRefresh is set leaves later scrolls free to try again and get
                // the same toast.
                return;
            }
        }
        isRefresh = true;
        if (dialog != null) {
            dialog.show();
        }
        //移除无网络或空布局
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);

        HttpLoad.Service.getFreeProductList(context, tag,
                currentPage, pagination.pagesize, new ResponseCallback<FreeProductListPHP>() {
                    @Override
                    public void onRequestSuccess(FreeProductListPHP rsp) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ptrFrameLayout.refreshComplete();
                        isRefresh = false;
                        // Replacing the page info with the server's keeps currentPage at the page
                        // that was just loaded, which the next load-more builds on.
                        pagination = rsp.data.pageinfo;

                        //在下拉刷新时改变数据，在加载更多时累加数据
                        if (isLoadMore) {
                            // Load-more appends the new page to the items already shown.
                            datas.addAll(rsp.data.freegoodslist);
                        } else {
                            // The first load and a refresh replace the list with the new page.
                            datas = rsp.data.freegoodslist;
                        }

                        // The empty view appears when the whole list has no items, not just the
                        // latest page.
                        if (datas == null || datas.size() == 0) {
                            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 14);
                        }

                        freeProductListAdapter.setData(datas);
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo error) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ptrFrameLayout.refreshComplete();
                        isRefresh = false;

                        // Any failure, whether the first page or a later one, shows the empty view
                        // and a toast with the error.
                        emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 14);
                        ToastUtils.show(context, error);
                    }
                });
    }
}
