/*
 * Lists the signed-in user's free-product applications in one of three status tabs, loading them
 * page by page into a RecyclerView. initView reads the starting tab from the "type" intent extra,
 * wires the tab rows, pull-to-refresh and a bottom-of-list scroll listener, then requests the
 * first page. Tab clicks, pull-down and a successful return from the review screen all reset
 * pagination.currentPage to 1 and call getMyFreeProductList, while reaching the bottom asks for
 * the next page. The isRefresh, pagination and datas fields carry request state between these
 * callbacks and the network response.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.MyFreeProductListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.model.response.php.PageInfo;
import com.lorvodor.hxyxtoto.model.response.php.service.MyFreeProduct;
import com.lorvodor.hxyxtoto.model.response.php.service.MyFreeProductListPHP;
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

public class MyFreeProductActivity extends BaseActivity implements MyFreeProductListAdapter.ProductListListener, PtrHandler {

    /**
     * Request code for the review screen; onActivityResult reloads the list only when a result
     * arrives with this code and RESULT_OK.
     */
    private final int REQUEST_CODE = 0;

    /**
     * Status values sent as the type parameter of the list request and handed to the adapter;
     * tabChange matches them by their literal values 1, 2 and 3.
     */
    public static final int APPLY_BEING_TYPE = 1;  //正在申请
    public static final int APPLY_VALID_TYPE = 2;  //申请成功
    public static final int APPLY_INVALID_TYPE = 3;  //申请失败

    private ImageButton btnBack;

    private PtrClassicFrameLayout ptrFrameLayout;
    private View emptyView;

    private RecyclerView rvProductList;
    private RelativeLayout rlBeingApply;
    private RelativeLayout rlValidApply;
    private RelativeLayout rlInvalidApply;

    private MyFreeProductListAdapter myfreeProductListAdapter;
    private List<MyFreeProduct> datas;
    /**
     * Currently selected tab, read by the scroll listener, refresh and the reload after review.
     */
    private int type = APPLY_BEING_TYPE;
    /**
     * True from the moment a request is sent until its success or failure callback, so the scroll
     * listener does not start a second load-more meanwhile.
     */
    private boolean isRefresh = false;
    /**
     * Overwritten by the server's page info after each successful response, so hasNextPage and
     * currentPage describe the last page actually received.
     */
    private PageInfo pagination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_free_product);
        initView();
    }

    private void initView() {

        // Page 1 with 20 rows per page are only the starting request values; the first response
        // replaces this object.
        pagination = new PageInfo();
        pagination.currentPage = 1;
        pagination.pagesize = 20;
        type = getIntent().getIntExtra("type", APPLY_BEING_TYPE);

        btnBack = (ImageButton) findViewById(R.id.btn_back);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvProductList = (RecyclerView) findViewById(R.id.rv_product_list);
        rlBeingApply = (RelativeLayout) findViewById(R.id.rl_being_apply);
        rlValidApply = (RelativeLayout) findViewById(R.id.rl_valid_apply);
        rlInvalidApply = (RelativeLayout) findViewById(R.id.rl_invalid_apply);

        rlBeingApply.setOnClickListener(this);
        rlValidApply.setOnClickListener(this);
        rlInvalidApply.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        ptrFrameLayout.setPtrHandler(this);

        rvProductList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // datas is still unassigned at this point; the adapter receives the real list through
        // setData once a response arrives.
        myfreeProductListAdapter = new MyFreeProductListAdapter(context, datas, this, type);
        rvProductList.setAdapter(myfreeProductListAdapter);

        rvProductList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (isRefresh) {
                    return;
                }
                getMyFreeProductList(type, true);
            }
        });

        // tabChange highlights the matching row and already issues a first-page request for the
        // current type.
        tabChange(type);
        getMyFreeProductList(type, false);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.rl_being_apply:
                type = APPLY_BEING_TYPE;
                tabChange(type);
                break;
            case R.id.rl_valid_apply:
                type = APPLY_VALID_TYPE;
                tabChange(type);
                break;
            case R.id.rl_invalid_apply:
                type = APPLY_INVALID_TYPE;
                tabChange(type);
                break;
        }
    }

    /**
     * Selects exactly one of the three rows and reloads page 1; the request uses the type field
     * rather than index, so callers set type first, as onClick does, and an index outside 1 to 3
     * only resets the page counter.
     */
    private void tabChange(int index) {

        pagination.currentPage = 1;

        switch (index) {

            case 1:
                rlBeingApply.setSelected(true);
                rlValidApply.setSelected(false);
                rlInvalidApply.setSelected(false);
                getMyFreeProductList(type, false);
                break;
            case 2:
                rlBeingApply.setSelected(false);
                rlValidApply.setSelected(true);
                rlInvalidApply.setSelected(false);
                getMyFreeProductList(type, false);
                break;
            case 3:
                rlBeingApply.setSelected(false);
                rlValidApply.setSelected(false);
                rlInvalidApply.setSelected(true);
                getMyFreeProductList(type, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful return from the review screen reloads, starting again from page 1 so
        // the updated status is fetched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            pagination.currentPage = 1;
            getMyFreeProductList(type, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductToDetail(int position) {
        Intent intent = new Intent(context, FreeProductDetailActivity.class);
        // The detail screen receives the item's id under the "product_code" extra key.
        intent.putExtra("product_code", datas.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onProductToReview(int position) {
        Intent intent = new Intent(context, FreeProductReviewActivity.class);
        intent.putExtra("productCode", datas.get(position).id);
        // Started for a result so that onActivityResult can refresh the list after a review is
        // submitted.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        pagination.currentPage = 1;
        getMyFreeProductList(type, false);
    }

    /**
     * Without a network, ends any refresh animation and shows the empty view without sending a
     * request. A load-more asks for currentPage + 1 only while hasNextPage holds, otherwise it
     * shows a toast and stops; a normal load asks for currentPage. Both kinds show a blocking
     * loading dialog, hide the empty view and send the stored customer's uid.
     */
    public void getMyFreeProductList(int type, boolean isLoadMore) {
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 15);
            return;
        }

        // Example: if the last response reported currentPage 2 with more pages, a bottom event
        // requests page 3 while a refresh, having reset currentPage, requests page 1.
        int reqCurrentPage = pagination.currentPage;
        if (isLoadMore) {
            if (pagination.hasNextPage()) {
                reqCurrentPage++;
            } else {
                ToastUtils.show(context, "没有更多信息了");
                return;
            }
        }
        // Set before the request goes out so bottom events during loading are ignored until a
        // callback clears it.
        isRefresh = true;
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        Customer customer = Utils.getUserInfo(context);
        HttpLoad.Service.myFreeProductList(context, tag, customer.uid, type, reqCurrentPage, pagination.pagesize, new ResponseCallback<MyFreeProductListPHP>() {
            @Override
            public void onRequestSuccess(MyFreeProductListPHP response) {
                dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                isRefresh = false;

                // The server's page info becomes the new pagination, so the next load-more counts
                // from the page just returned.
                pagination = response.data.pageinfo;
                if (isLoadMore) {
                    datas.addAll(response.data.myfree);
                } else {
                    // A non-load-more response replaces the whole list, dropping any pages loaded
                    // earlier.
                    datas = response.data.myfree;
                }
                // The empty view appears when the merged or replaced list is null or has no items.
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 15);
                }

                myfreeProductListAdapter.setData(datas, type);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // On failure the empty view is shown even if earlier pages are still in the list.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 15);

                ToastUtils.show(context, errorInfo);
            }
        });
    }
}
