/*
 * Shows favorite products in a RecyclerView inside a pull-to-refresh frame, loading them page by
 * page through ProductModule. getProductFavoriteList is the single loading path. The first load, a
 * pull-to-refresh and the reload after a removal all request page 0 and replace the list.
 * Scrolling to the bottom requests the page after the current one and appends it. The shared
 * pagination field holds the page size and the last page loaded, and each successful response
 * overwrites it. Adapter row callbacks index into datas, so every change to datas is passed to the
 * adapter through setData.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.ProductFavoriteListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.product.FavoriteProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ProductListFavoriteActivity extends BaseActivity implements PtrHandler, ProductFavoriteListAdapter.ProductFavoriteListListener {

    private ImageButton btnBack;

    /**
     * Starts at page 0 with 20 items per page, then is replaced by the server's pagination after
     * each successful load, so currentPage always names the last page received.
     */
    private Pagination pagination;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView rvProductFavoriteList;
    private ProductFavoriteListAdapter adapter;
    /**
     * Kept between calls so the same placeholder can be removed before a request and reused when
     * the list is empty again.
     */
    private View emptyView;

    /**
     * Null until the first successful load; a fresh load replaces it and a load-more appends to
     * it.
     */
    private List<ProductBase> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_favorite);

        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvProductFavoriteList = (RecyclerView) findViewById(R.id.rv_product_favorite_list);

        pagination = new Pagination();
        pagination.currentPage = 0;
        pagination.pageSize = 20;

        btnBack.setOnClickListener(this);
        // Reaching the bottom loads the next page with a loading dialog and appends it rather than
        // replacing the list.
        rvProductFavoriteList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                //下拉到底刷新事件
                getProductFavoriteList(LoadDialogUtil.createLoadingDialog(context), true);
            }
        });

        ptrFrameLayout.setPtrHandler(this);
        adapter = new ProductFavoriteListAdapter(context, datas, this);
        rvProductFavoriteList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvProductFavoriteList.setAdapter(adapter);
        // The first load shows a loading dialog and replaces the list, starting from page 0.
        getProductFavoriteList(LoadDialogUtil.createLoadingDialog(context), false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets the pull gesture start only when the list cannot scroll further up, using the
        // library's default test.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets to page 0 so the reload replaces the list from the start; no dialog is passed
        // because the pull header already shows progress.
        pagination.currentPage = 0;
        getProductFavoriteList(null, false);
    }

    @Override
    public void onProductClick(int position) {

        // The position is the adapter row, which matches the index in datas because the adapter is
        // always given this same list.
        LinkToUtils.goToProductDetail(context, datas.get(position));

    }

    @Override
    public void addProductToCart(int position) {
        LinkToUtils.addProductToCart(context, tag, datas.get(position).code);
    }

    @Override
    public void removeProductFromFavorite(int position) {
        // The code is read before the dialog opens, so confirming acts on the product that was
        // tapped.
        final String productCode = datas.get(position).code;
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确定要取消收藏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeProductFromFavoriteAction(productCode);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * With no connection it returns without feedback. On success the same dialog is handed to
     * getProductFavoriteList, which dismisses it after page 0 reloads.
     */
    public void removeProductFromFavoriteAction(String productCode) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.ProductModule.removeProductFromFavorite(context, tag, productCode, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase resultData) {
                pagination.currentPage = 0;
                getProductFavoriteList(dialog, false);
            }

            @Override
            public void onRequestFailed(ErrorInfo err) {
                dialog.dismiss();
                ToastUtils.show(context, err);
            }
        });
    }

    /**
     * The dialog is shown only after the network and next-page checks pass, so the early returns
     * leave nothing to dismiss; the network return still ends any running pull animation.
     */
    public void getProductFavoriteList(final Dialog dialog, final boolean isLoadMore) {
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            return;
        }
        // A local copy is used, so pagination itself only advances when the server's pagination
        // replaces it. For example, after page 0 a load-more requests page 1.
        int currentPage = pagination.currentPage;
        if (isLoadMore) {
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多商品了");
                return;
            }
            currentPage++;
        }
        if (dialog != null) {
            dialog.show();
        }
        // Clears any earlier empty placeholder before the request so it does not cover the new
        // results.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        HttpLoad.ProductModule.getProductFavoriteList(context, tag, pagination.pageSize, currentPage, new ResponseCallback<FavoriteProductListHybris>() {
            @Override
            public void onRequestSuccess(FavoriteProductListHybris resultData) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                // Adopting the server's pagination makes the next hasNextPage check and page
                // number follow the server's own count.
                pagination = resultData.data.pagination;
                if (isLoadMore) {
                    datas.addAll(resultData.data.favoriteEntryDTO.products);
                } else {
                    datas = resultData.data.favoriteEntryDTO.products;
                }
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 1);
                }
                adapter.setData(datas);
            }

            @Override
            public void onRequestFailed(ErrorInfo err) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                // Any failure shows the empty placeholder and the error toast, even if rows were
                // already on screen.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 1);
                ToastUtils.show(context, err);
            }
        });
    }
}
