/*
 * Shows the mall orders for one status tab as a paged list with pull-to-refresh and load-more on
 * scroll. The tab index picks the status string from ORDER_STATUS. Every reload goes through
 * loadData, which fetches page 0 to replace the list or currentPage + 1 to append to it. datas is
 * both the list the adapter shows and the list that goPay, goOrderInfo and cancelOrder index by
 * position, so the adapter is handed it again after every change. isRefresh is set while a request
 * is in flight and keeps load-more from starting a second one. Cancelling an order, or returning
 * from the detail screen with RESULT_OK, reloads the first page of the current tab.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.OrderManageListAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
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

/**
 * 商城订单列表：按状态分页，可付款、取消订单、查看详情。
 * Extra "type": one of the TAB_ values (LinkToUtils sends 1, 2 and 5).
 */
public class OrderListMallActivity extends BaseActivity implements PtrHandler, OrderManageListAdapter.OrderListListener {

    /**
     * Tab indices. They must match both the order of the tabs array and the positions in
     * ORDER_STATUS, so all three have to stay in step.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_CREATED = 1;
    public static final int TAB_PROCESSING = 2;
    public static final int TAB_SHIPPED = 3;
    public static final int TAB_COMPLETED = 4;
    public static final int TAB_QUICK = 5;
    /**
     * orderStatus sent for each tab, indexed by the TAB_ value.
     */
    private static final String[] ORDER_STATUS = {"", "CREATED", "PROCESSING", "SHIPPED", "COMPLETED", "QUICKPICKUP"};
    /**
     * Orders per request; whether more follow comes from the reply's pagination.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Identifies the detail screen's reply in onActivityResult.
     */
    private static final int REQUEST_ORDER_DETAIL = 1;

    private OrderManageListAdapter adapter;
    private int type = TAB_ALL;
    private RelativeLayout[] tabs;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rvOrderList;
    private ImageButton btnBack;
    private ImageButton btnMore;
    /**
     * Page index of the last page loaded, taken from the reply. Load-more asks for this plus one.
     */
    private int currentPage;
    /**
     * Null until the first successful load; the adapter is built with this null list.
     */
    private List<Order> datas;
    /**
     * Null until a reply arrives, and load-more is refused while it is null.
     */
    private Pagination pageInfo;
    /**
     * True from the start of a request until its callback, so scrolling to the bottom during a
     * load does not send another request.
     */
    private boolean isRefresh = false;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_mall);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnMore = (ImageButton) findViewById(R.id.btn_more);
        // The array order must follow the TAB_ values, because onClick turns a tapped tab into its
        // index and tabChange selects by index.
        tabs = new RelativeLayout[]{
                (RelativeLayout) findViewById(R.id.rl_all),
                (RelativeLayout) findViewById(R.id.rl_created),
                (RelativeLayout) findViewById(R.id.rl_processing),
                (RelativeLayout) findViewById(R.id.rl_shipped),
                (RelativeLayout) findViewById(R.id.rl_completed),
                (RelativeLayout) findViewById(R.id.rl_quick)};
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvOrderList = (RecyclerView) findViewById(R.id.rv_order_list);
        btnBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        for (RelativeLayout tab : tabs) {
            tab.setOnClickListener(this);
        }
        refreshLayout.setPtrHandler(this);
        rvOrderList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new OrderManageListAdapter(context, datas, this);
        rvOrderList.setAdapter(adapter);
        // A missing extra selects TAB_ALL. This call also does the first load, which calls
        // adapter.setData, so it has to come after the adapter is created.
        tabChange(getIntent().getIntExtra("type", TAB_ALL));
        rvOrderList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                // A dialog is created on every bottom hit, but loadData shows it only if it
                // actually sends a request.
                if (!isRefresh)
                    loadData(true, LoadDialogUtil.createLoadingDialog(context));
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
            default:
                // Any other clicked view is compared with the tabs by identity, and a match
                // selects that tab's index.
                for (int i = 0; i < tabs.length; i++) {
                    if (tabs[i] == v) {
                        tabChange(i);
                    }
                }
                break;
        }
    }

    @Override
    public void goPay(int position) {
        // position is an index into datas, the same list last given to the adapter.
        Order order = datas.get(position);
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("order_code", order.code);
        intent.putExtra("order_price", order.totalPrice.value);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void goOrderInfo(int position) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_code", datas.get(position).code);
        // Started for a result so onActivityResult can reload the list when the detail screen
        // answers.
        startActivityForResult(intent, REQUEST_ORDER_DETAIL);
    }

    @Override
    public void cancelOrder(int position) {
        final Order order = datas.get(position);
        // Asks for confirmation first. Only the positive button sends the cancel; the negative
        // button just closes the dialog.
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确定要取消该订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order was captured before the dialog opened, so the code sent
                        // belongs to the tapped order even if datas changes while the dialog is
                        // up.
                        doCancelOrder(order.code);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void doCancelOrder(String orderCode) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.OrderModule.cancelPack(context, tag, orderCode, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase response) {
                dialog.dismiss();
                ToastUtils.show(context, "订单已取消");
                // Reloads page 0 of the current tab so the list shows the server's state after the
                // cancel.
                loadData(false, LoadDialogUtil.createLoadingDialog(context));
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen answers RESULT_OK once it has loaded the order, which may have changed.
        if (requestCode == REQUEST_ORDER_DETAIL && resultCode == RESULT_OK) {
            loadData(false, LoadDialogUtil.createLoadingDialog(context));
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets the pull start only when the list is scrolled to its top.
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
        // When offline, this ends any pull animation and shows the empty view, leaving datas, the
        // adapter and isRefresh as they were.
        if (!Utils.isNetworkConnected(context)) {
            refreshLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, EmptyViewUtils.TYPE_ORDER_EMPTY);
            return;
        }
        int page = 0;
        if (isLoadMore) {
            // For example, with currentPage 2 and another page available, the request asks for
            // page 3. If no reply has arrived yet, or this is the last page, it only shows a
            // toast.
            if (pageInfo == null || !pageInfo.hasNextPage()) {
                ToastUtils.show(context, "没有更多订单");
                return;
            }
            page = currentPage + 1;
        } else {
            // A reload clears the shown rows before the request, so the previous tab's orders
            // disappear at once instead of staying until the reply.
            if (datas != null)
                datas.clear();
            adapter.setData(datas);
        }
        if (dialog != null)
            dialog.show();
        // Set before the request so onBottom ignores scrolling until one of the callbacks clears
        // it.
        isRefresh = true;
        // The empty view is removed so it cannot cover new results; the callbacks put it back when
        // there is nothing to show.
        EmptyViewUtils.removeEmptyView(refreshLayout, emptyView);
        // ORDER_STATUS[type] sends, for example, "PROCESSING" for TAB_PROCESSING (2).
        HttpLoad.OrderModule.getMallOrderList(context, tag, page, PAGE_SIZE, ORDER_STATUS[type], new ResponseCallback<OrderListHybris>() {
            @Override
            public void onRequestSuccess(OrderListHybris response) {
                if (dialog != null)
                    dialog.dismiss();
                isRefresh = false;
                refreshLayout.refreshComplete();
                pageInfo = response.data.pagination;
                // currentPage comes from the reply rather than from the page that was requested.
                currentPage = pageInfo.currentPage;
                if (isLoadMore) {
                    // Appends to the same list object the adapter already holds, then hands it
                    // over again below.
                    datas.addAll(response.data.superOrderWsDTOs);
                } else {
                    // A reload adopts the reply's own list as datas, replacing the cleared one.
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

    /**
     * Marks the chosen tab and reloads page 0 for its status; an unknown value does nothing.
     */
    private void tabChange(int type) {
        // tabs.length equals ORDER_STATUS.length (six), so a value that passes here is valid for
        // both arrays.
        if (type < 0 || type >= tabs.length)
            return;
        this.type = type;
        for (int i = 0; i < tabs.length; i++) {
            // Only the chosen tab is marked selected; all others are cleared.
            tabs[i].setSelected(i == type);
        }
        loadData(false, LoadDialogUtil.createLoadingDialog(context));
    }
}
