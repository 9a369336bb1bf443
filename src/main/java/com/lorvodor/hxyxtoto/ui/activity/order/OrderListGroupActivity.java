/*
 * Lists orders under five status tabs, with pull-to-refresh and paged loading when the list is
 * scrolled to the bottom. The selected tab index is kept in type and sent as the filter on each
 * request. tabChange marks the chosen tab and reloads page 0 behind a dialog, onRefreshBegin
 * reloads page 0 with no dialog, and the scroll listener asks for the next page. All three paths
 * go through loadData, which keeps datas, currentPage and pageInfo in step with the server and
 * pushes datas to the adapter. The adapter calls back goPay and goDetail with a position in datas,
 * and these open payment or the order's detail screen.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.OrderGroupListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Order;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.Pagination;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.payment.PaymentActivity;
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

public class OrderListGroupActivity extends BaseActivity implements PtrHandler, OrderGroupListAdapter.orderGroupList {

    /**
     * The tab index is both the key that tabChange selects on and the type sent with
     * getGroupOrderList.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_CREATED = 1;
    public static final int TAB_PROCESSING = 2;
    public static final int TAB_SHIPPED = 3;
    public static final int TAB_COMPLETED = 4;
    /**
     * Page size sent with every request; which page is asked for comes from currentPage, which
     * starts at 0.
     */
    private static final int PAGE_SIZE = 10;
    private OrderGroupListAdapter adapter;

    private int type;
    private RelativeLayout btnAll;
    private RelativeLayout btnCreated;
    private RelativeLayout btnProcessing;
    private RelativeLayout btnShipped;
    private RelativeLayout btnCompleted;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rlGroupList;
    /**
     * Zero-based index of the last page requested; a refresh or tab change resets it to 0, and
     * load-more moves it up.
     */
    private int currentPage;
    /**
     * Starts null and is handed to the adapter as null; the first successful response supplies the
     * list, and load-more appends to that same list.
     */
    private List<Order> datas;
    private ImageButton btnBack;
    private ImageButton btnMore;
    /**
     * Pagination from the last successful response; load-more asks it whether another page exists,
     * so one page must have loaded first.
     */
    private Pagination pageInfo;
    /**
     * True while a request is running; the bottom-scroll listener checks it so that scrolling does
     * not start a second request on top of the first.
     */
    private boolean isRefresh = false;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_group);
        initView();
    }

    private void initView() {
        // A caller may preselect a tab; without the extra the screen opens on TAB_ALL.
        type = getIntent().getIntExtra("type", TAB_ALL);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnMore = (ImageButton) findViewById(R.id.btn_more);
        btnAll = (RelativeLayout) findViewById(R.id.rl_all);
        btnCreated = (RelativeLayout) findViewById(R.id.rl_created);
        btnProcessing = (RelativeLayout) findViewById(R.id.rl_processing);
        btnShipped = (RelativeLayout) findViewById(R.id.rl_shipped);
        btnCompleted = (RelativeLayout) findViewById(R.id.rl_completed);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rlGroupList = (RecyclerView) findViewById(R.id.rv_order_list);
        btnBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnCreated.setOnClickListener(this);
        btnProcessing.setOnClickListener(this);
        btnShipped.setOnClickListener(this);
        btnCompleted.setOnClickListener(this);
        refreshLayout.setPtrHandler(this);
        rlGroupList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new OrderGroupListAdapter(context, datas, this);
        rlGroupList.setAdapter(adapter);
        // Performs the first load, since tabChange both marks the tab and calls loadData with a
        // loading dialog.
        tabChange(type);
        rlGroupList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                // type here is the field, so load-more stays on the tab that is currently
                // selected.
                if (!isRefresh)
                    loadData(type, true, LoadDialogUtil.createLoadingDialog(context));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_more:
                LinkToUtils.showMorePopup(context, btnMore);
                break;
            case R.id.rl_all:
                // Each tab sets the field before loading, because the scroll listener reads type
                // later to page within this tab.
                type = TAB_ALL;
                tabChange(type);
                break;
            case R.id.rl_created:
                type = TAB_CREATED;
                tabChange(type);
                break;
            case R.id.rl_processing:
                type = TAB_PROCESSING;
                tabChange(type);
                break;
            case R.id.rl_shipped:
                type = TAB_SHIPPED;
                tabChange(type);
                break;
            case R.id.rl_completed:
                type = TAB_COMPLETED;
                tabChange(type);
                break;
        }
    }

    @Override
    public void goPay(int position) {
        Intent intent = new Intent(context, PaymentActivity.class);
        // position indexes datas, so it is valid only while the adapter holds this same list.
        Order order = datas.get(position);
        intent.putExtra("order_code", order.code);
        intent.putExtra("order_price", order.totalPrice.value);
        intent.putExtra("type", 1);
        // Only this path adds isTuanGou; the detail screen opens payment without it.
        intent.putExtra("isTuanGou", true);
        startActivity(intent);
    }

    @Override
    public void goDetail(int position) {
        Intent intent = new Intent(context, OrderGroupListDetailActivity.class);
        intent.putExtra("order_code", datas.get(position).code);
        startActivity(intent);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegates to the library default, which allows a pull-down only when the content is
        // scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The pull-to-refresh header is the progress indicator here, so no dialog is passed.
        currentPage = 0;
        loadData(type, false, null);
    }

    private void loadData(int type, final boolean isLoadMore, final Dialog dialog) {
        // Offline: end any pull, show the empty view and skip the request, leaving datas and
        // currentPage as they were.
        if (!Utils.isNetworkConnected(context)) {
            refreshLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 2);
            return;
        }
        if (dialog != null)
            dialog.show();
        isRefresh = true;
        if (isLoadMore) {
            // When the stored pagination reports no further page the user gets a toast and no
            // request is made.
            if (!pageInfo.hasNextPage()) {
                ToastUtils.show(context, "没有更多订单");
                if (dialog != null)
                    dialog.dismiss();
                return;
            }
            // Incremented before the request and rolled back if it fails, so a retry asks for the
            // same page again.
            currentPage++;
        } else {
            // A fresh load clears the current rows and updates the adapter at once, so orders from
            // another tab do not stay on screen while the request runs.
            currentPage = 0;
            if (datas != null)
                datas.clear();
            adapter.setData(datas);
        }
        // An empty view left by a previous attempt is removed before the new request.
        EmptyViewUtils.removeEmptyView(refreshLayout, emptyView);
        // The type parameter shadows the field, and every caller passes the field, so both hold
        // the same tab.
        HttpLoad.OrderModule.getGroupOrderList(context, tag, currentPage, PAGE_SIZE, type, new ResponseCallback<OrderListHybris>() {
            @Override
            public void onRequestSuccess(OrderListHybris response) {
                if (dialog != null)
                    dialog.dismiss();
                isRefresh = false;
                refreshLayout.refreshComplete();
                // Replaced on every success so that the next load-more checks the newest page
                // state.
                pageInfo = response.data.pagination;
                if (isLoadMore) {
                    // Load-more appends into the existing list, while a refresh takes the response
                    // list itself as datas.
                    datas.addAll(response.data.superOrderWsDTOs);
                } else {
                    datas = response.data.superOrderWsDTOs;
                }
                adapter.setData(datas);
                // A success with no orders shows the empty view; when rows exist, the view removed
                // earlier stays removed.
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 2);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (isLoadMore)
                    currentPage--;
                if (dialog != null)
                    dialog.dismiss();
                isRefresh = false;
                refreshLayout.refreshComplete();
                // A failure shows the empty view whether or not rows are already in the list.
                emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 2);
            }
        });

    }

    private void tabChange(int type) {
        // Exactly one of the five tabs is marked selected, then page 0 of that tab loads behind a
        // dialog; a type outside 0 to 4 selects nothing and loads nothing.
        switch (type) {
            case TAB_ALL:
                btnCreated.setSelected(false);
                btnProcessing.setSelected(false);
                btnShipped.setSelected(false);
                btnCompleted.setSelected(false);
                btnAll.setSelected(true);
                loadData(type, false, LoadDialogUtil.createLoadingDialog(context));
                break;
            case TAB_CREATED:
                btnCreated.setSelected(true);
                btnProcessing.setSelected(false);
                btnShipped.setSelected(false);
                btnCompleted.setSelected(false);
                btnAll.setSelected(false);
                loadData(type, false, LoadDialogUtil.createLoadingDialog(context));
                break;
            case TAB_PROCESSING:
                btnCreated.setSelected(false);
                btnProcessing.setSelected(true);
                btnShipped.setSelected(false);
                btnCompleted.setSelected(false);
                btnAll.setSelected(false);
                loadData(type, false, LoadDialogUtil.createLoadingDialog(context));
                break;
            case TAB_SHIPPED:
                btnCreated.setSelected(false);
                btnProcessing.setSelected(false);
                btnShipped.setSelected(true);
                btnCompleted.setSelected(false);
                btnAll.setSelected(false);
                loadData(type, false, LoadDialogUtil.createLoadingDialog(context));
                break;
            case TAB_COMPLETED:
                btnCreated.setSelected(false);
                btnProcessing.setSelected(false);
                btnShipped.setSelected(false);
                btnCompleted.setSelected(true);
                btnAll.setSelected(false);
                loadData(type, false, LoadDialogUtil.createLoadingDialog(context));
                break;
        }
    }
}
