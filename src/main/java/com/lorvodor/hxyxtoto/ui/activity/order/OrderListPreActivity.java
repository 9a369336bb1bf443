/*
 * Lists prescription orders in pages, with pull-to-refresh and load-more on scroll, and no status
 * tabs. loadData asks for page 0 to replace the list or currentPage + 1 to append to it. isRefresh
 * blocks a second load-more while a request is pending. The adapter's callbacks pass positions
 * into datas, and detail, logistics and payment all act on the code of that order's last
 * sub-order, found by lastSubOrderCode.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.OrderPreListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Order;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Pagination;
import com.lorvodor.hxyxtoto.model.response.hybris.order.SubOrder;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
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
 * 处方药订单列表，分页加载，可查看详情、物流和付款。
 */
public class OrderListPreActivity extends BaseActivity implements PtrHandler, OrderPreListAdapter.OrderPreListListener {

    /**
     * Orders per request; whether more follow comes from the reply's pagination.
     */
    private static final int PAGE_SIZE = 10;

    private ImageButton btnBack;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rvOrderList;
    private OrderPreListAdapter adapter;
    /**
     * Null until the first successful load; positions from the adapter index into this list.
     */
    private List<Order> datas;
    private Pagination pageInfo;
    /**
     * Page index of the last reply; load-more asks for this plus one.
     */
    private int currentPage;
    /**
     * True from the start of a request until its callback, so onBottom cannot start a second load.
     */
    private boolean isRefresh = false;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_pre);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvOrderList = (RecyclerView) findViewById(R.id.rv_order_list);
        btnBack.setOnClickListener(this);
        refreshLayout.setPtrHandler(this);
        rvOrderList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new OrderPreListAdapter(context, datas, this);
        rvOrderList.setAdapter(adapter);
        rvOrderList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh)
                    loadData(true, LoadDialogUtil.createLoadingDialog(context));
            }
        });
        // The first load comes after the adapter and scroll listener are set up, because its
        // success path calls adapter.setData.
        loadData(false, LoadDialogUtil.createLoadingDialog(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Like the prescription detail screen, the codes used are those of the order's last sub-order.
     */
    private String lastSubOrderCode(Order order) {
        // Walks every sub-order and overwrites each time, so the result is the last one's code.
        // With no sub-orders it stays null.
        String code = null;
        for (SubOrder subOrder : order.subOrderWsDTO) {
            code = subOrder.code;
        }
        return code;
    }

    @Override
    public void goToDelivery(int position) {
        Intent intent = new Intent(context, OrderLogisticalActivity.class);
        // The "subOrderCode" key must match the extra that OrderLogisticalActivity reads.
        intent.putExtra("subOrderCode", lastSubOrderCode(datas.get(position)));
        startActivity(intent);
    }

    @Override
    public void goToDetail(int position) {
        Intent intent = new Intent(context, OrderPrescriptionDetailActivity.class);
        intent.putExtra("subOrderCode", lastSubOrderCode(datas.get(position)));
        startActivity(intent);
    }

    @Override
    public void goToPay(int position) {
        Order order = datas.get(position);
        Intent intent = new Intent(context, PaymentActivity.class);
        // Here "order_code" carries the last sub-order's code, where the mall list sends the
        // order's own code.
        intent.putExtra("order_code", lastSubOrderCode(order));
        intent.putExtra("order_price", order.totalPrice.value);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Passes no dialog; loadData null-checks it at every use.
        loadData(false, null);
    }

    /**
     * A refresh or first load replaces the list with page 0; load-more appends the next page.
     */
    private void loadData(final boolean isLoadMore, final Dialog dialog) {
        if (!Utils.isNetworkConnected(context)) {
            refreshLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, EmptyViewUtils.TYPE_ORDER_EMPTY);
            return;
        }
        int page = 0;
        if (isLoadMore) {
            // For example, with currentPage 0 and another page available, the request asks for
            // page 1. Without a reply yet, or on the last page, it only shows a toast.
            if (pageInfo == null || !pageInfo.hasNextPage()) {
                ToastUtils.show(context, "没有更多订单");
                return;
            }
            page = currentPage + 1;
        }
        // A reload does not clear the rows first; they stay on screen until the reply replaces
        // datas.
        if (dialog != null)
            dialog.show();
        // Set before the request so scrolling to the bottom is ignored until a callback clears it.
        isRefresh = true;
        EmptyViewUtils.removeEmptyView(refreshLayout, emptyView);
        HttpLoad.OrderModule.getPreOrderList(context, tag, page, PAGE_SIZE, new ResponseCallback<OrderListHybris>() {
            @Override
            public void onRequestSuccess(OrderListHybris response) {
                if (dialog != null)
                    dialog.dismiss();
                isRefresh = false;
                refreshLayout.refreshComplete();
                pageInfo = response.data.pagination;
                currentPage = pageInfo.currentPage;
                if (isLoadMore) {
                    // Appends to the list the adapter already holds, then hands it over again
                    // below.
                    datas.addAll(response.data.superOrderWsDTOs);
                } else {
                    // A reload adopts the reply's own list as datas.
                    datas = response.data.superOrderWsDTOs;
                }
                adapter.setData(datas);
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, EmptyViewUtils.TYPE_ORDER_EMPTY);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null)
                    dialog.dismiss();
                // The failure path clears isRefresh too, so load-more can try again.
                isRefresh = false;
                refreshLayout.refreshComplete();
                emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, EmptyViewUtils.TYPE_ORDER_EMPTY);
                ToastUtils.show(context, errorInfo);
            }
        });
    }
}
