/*
 * Shows a paged list of reviews for the product whose code arrives in the "productCode" intent
 * extra, fetched through HttpLoad.ProductModule.getComments. Every load goes through
 * getCommentsList. The first load runs from initView with a loading dialog, pull-to-refresh
 * reloads page 0 without a dialog, and reaching the bottom of the list asks for the next page.
 * These three paths share currentPage, haveMore and isRefresh. A first-page load replaces the
 * whole list, a load-more appends to it, and the adapter gets the result each time.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.ShowCommentsAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductReviewHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductReviewList;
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

/**
 * 商品评论列表activity
 */

public class ShowCommentsActivity extends BaseActivity implements PtrHandler{

    private ImageButton btnBack;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView reviewList;
    private View emptyView;

    /**
     * Read once from the intent in initView and sent with every page request.
     */
    private String productCode;

    private ShowCommentsAdapter adapter;
    /**
     * Starts null and is handed to the adapter as such; a first-page response replaces it, and
     * later pages are appended to the list that response supplied.
     */
    private List<ProductReviewList> data;
    private int screenWidth;

    /**
     * True from the moment a request is sent until either callback runs; the scroll listener
     * checks it, so reaching the bottom does not start a second page request while one is still in
     * flight.
     */
    private boolean isRefresh = false;

    private int pageSize = 10;
    /**
     * Zero-based page index sent to the server; pull-to-refresh resets it to 0, and each load-more
     * request advances it by one first.
     */
    private int currentPage = 0;
    /**
     * Taken from the last response's pagination; while false, a load-more shows a toast and sends
     * nothing.
     */
    private boolean haveMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_comments);
        initView();
    }

    private void initView(){
        screenWidth = Utils.getScreenWidth(context);
        productCode = getIntent().getStringExtra("productCode");

        btnBack = (ImageButton)findViewById(R.id.btn_back);
        reviewList = (RecyclerView)findViewById(R.id.rl_review_list);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);

        btnBack.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        reviewList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
        adapter = new ShowCommentsAdapter(context, data, screenWidth);
        reviewList.setAdapter(adapter);

        getCommentsList(LoadDialogUtil.createLoadingDialog(context), false);

        reviewList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if(!isRefresh){
                    getCommentsList(LoadDialogUtil.createLoadingDialog(context), true);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_back){
            onBackPressed();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets paging so the request below fetches page 0 and replaces the list instead of
        // appending to it.
        currentPage = 0;
        getCommentsList(null, false);
    }


    private void getCommentsList(final Dialog dialog, final boolean isLoadMore){
        // When offline, this ends any running pull-to-refresh animation and shows the empty view
        // without changing the page counter.
        if(!Utils.isNetworkConnected(context)){
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 12);
            return;
        }
        // The page counter moves only when another page exists; for example, after page 0 returned
        // hasNextPage true, currentPage becomes 1 and page 1 is fetched.
        if(isLoadMore){
            if(!haveMore){
                ToastUtils.show(context, "没有更多评论了");
                return;
            }else{
                ++currentPage;
            }
        }
        isRefresh = true;
        if(dialog != null){
            dialog.show();
        }
        // Hides the empty view before loading so it does not cover the list; the callbacks show it
        // again if the result is empty or the request fails.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);

        HttpLoad.ProductModule.getComments(context, tag, productCode, currentPage, pageSize, new ResponseCallback<ProductReviewHybris>() {
            @Override
            public void onRequestSuccess(ProductReviewHybris reposeInfo) {
                if(dialog != null){
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;

                // Records whether a further page exists for the next onBottom call.
                Pagination pagination = reposeInfo.data.pagination;
                haveMore = pagination.hasNextPage();
                if(isLoadMore){
                    data.addAll(reposeInfo.data.productReviewList);
                }else{
                    data = reposeInfo.data.productReviewList;
                }

                // Shows the empty view only when nothing is listed at all, including a null list
                // from the response.
                if(data == null || data.size() == 0){
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 12);
                }
                adapter.setData(data);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if(dialog != null){
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // A failure shows the empty view even when earlier pages are already listed.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 12);
                ToastUtils.show(context, errorInfo);
            }
        });
    }


}
