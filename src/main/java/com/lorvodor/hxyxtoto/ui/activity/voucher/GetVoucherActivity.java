/*
 * Shows a paged list of online vouchers the user can claim, plus a dialog for redeeming an offline
 * voucher code. The list is loaded by getOnlineVoucherList on first display, on pull-to-refresh
 * and when the list is scrolled to the bottom. Each successful response replaces the pagination
 * and either replaces or extends datas, which is then handed to the adapter. The adapter calls
 * back into getVoucher for a tapped item, and a successful claim reloads the list from the first
 * page. The isRefresh flag is true while a list request is pending, so scrolling to the bottom
 * cannot start a second request.
 */
package com.lorvodor.hxyxtoto.ui.activity.voucher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.MessageVoucherAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageVoucherHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.message.VoucherInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Pagination;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 简介：领取优惠券页面
 *
 */
public class GetVoucherActivity extends BaseActivity implements PtrHandler, MessageVoucherAdapter.VoucherCheckListener {

    private ImageButton btnBack;
    private Button btnVoucherCode;
    private RecyclerView rvVoucherList;
    private PtrClassicFrameLayout ptrFrameLayout;

    private MessageVoucherAdapter messageVoucherAdapter;

    /**
     * Holds the paging state; each successful list response replaces it with the server's
     * pagination, so currentPage is the last page the server returned rather than a local counter.
     */
    private Pagination pagination;

    private View emptyView;

    /**
     * Starts null and is filled only by a list response, so the adapter is created before any data
     * exists.
     */
    private List<VoucherInfo> datas;

    /**
     * True while a list request is pending; only the scroll-to-bottom listener reads it, to skip
     * loading more while a request runs.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_voucher);
        initView();
    }

    private void initView() {
        // Page numbers start at 0, and five vouchers are requested per page.
        pagination = new Pagination();
        pagination.currentPage = 0;
        pagination.pageSize = 5;

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnVoucherCode = (Button) findViewById(R.id.btn_voucher_code);
        rvVoucherList = (RecyclerView) findViewById(R.id.rv_voucher_list);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);

        btnBack.setOnClickListener(this);
        btnVoucherCode.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        rvVoucherList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        messageVoucherAdapter = new MessageVoucherAdapter(context, datas, this);
        rvVoucherList.setAdapter(messageVoucherAdapter);

        rvVoucherList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onBottom() {
                if (!isRefresh) {
                    // Loading more shows a blocking loading dialog, unlike pull-to-refresh.
                    getOnlineVoucherList(LoadDialogUtil.createLoadingDialog(context),true);
                }
            }
        });

        // 请求网络数据
        getOnlineVoucherList(LoadDialogUtil.createLoadingDialog(context),false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回按钮
                onBackPressed();
                break;

            case R.id.btn_voucher_code:// 输入优惠券码

                showOfflineVoucherDialog();

                break;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets to the first page. The dialog is null because the pull header already shows
        // progress, and isLoadMore false makes the response replace the whole list.
        pagination.currentPage = 0;
        getOnlineVoucherList(null,false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void getVoucher(int position) {
        // The checks run in this order, so a voucher that is both expired and already received
        // shows the expired message rather than opening the user's voucher page.
        if (datas.get(position).expired) {
            ToastUtils.show(context, "优惠券过期了");
        } else if (datas.get(position).broughtOut) {
            ToastUtils.show(context, "已经领完了");
        } else if (datas.get(position).isReceived) {
            // 已领取
            startActivity(new Intent(context, VoucherManagerActivity.class));
        } else {
            // Only a voucher that is not expired, not used up and not yet received is claimed, by
            // its promotion code.
            getOnlineVoucher(datas.get(position).promotionCode);
        }
    }

    /**
     * 显示输入线下优惠券码的对话框
     */
    private void showOfflineVoucherDialog() {
        // With a non-null root, inflate attaches the layout to that new LinearLayout and returns
        // the wrapper, so the lookups below search inside it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_get_offline_voucher, new LinearLayout(context));
        final EditText etChangeQuantity = (EditText) view.findViewById(R.id.et_code);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        etChangeQuantity.requestFocus();
        final Dialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle).setView(view).create();
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etChangeQuantity.getEditableText().toString();
                // An empty code leaves the dialog open and sends nothing.
                if (!TextUtils.isEmpty(code)) {
                    dialog.dismiss();
                    getOfflineVoucher(code);
                }
            }
        });
        // 打开软键盘
        Timer timer = new Timer();
        // Waits 100 ms after showing the dialog, then toggles the soft keyboard for the focused
        // code field; the task runs once on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * 获取线上优惠券列表
     *
     */
    private void getOnlineVoucherList(final Dialog dialog, final boolean isLoadMore) {

        // Without a network, this stops any pull header and shows the empty view; no request is
        // made and isRefresh is left unchanged.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 13);
            return;
        }

        // Example: after the server returns currentPage 0, a load-more requests page 1. A refresh
        // requests whatever currentPage holds, and onRefreshBegin and a successful claim set it to
        // 0 first.
        int page = pagination.currentPage;
        if (isLoadMore) {
            // When the pagination reports no next page, only a toast is shown and no request is
            // made.
            if (!pagination.hasNextPage()) {
                ToastUtils.show(context, "没有更多优惠券了");
                return;
            }
            page++;
        }

        // Set before the request, so scroll events that arrive meanwhile do not issue another page
        // load.
        isRefresh = true;
        if (dialog != null) {
            dialog.show();
        }
        // Clears any earlier empty view before loading; the callbacks show it again if the result
        // is empty or the request fails.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);
        HttpLoad.VoucherModule.getMessageVoucherList(context, tag, page, pagination.pageSize, new ResponseCallback<MessageVoucherHybris>() {
            @Override
            public void onRequestSuccess(MessageVoucherHybris data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A response without data still closes the pull header and frees scroll loading.
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                if (data.data == null) {
                    return;
                }
                // The server's pagination replaces the local one, and the next load-more counts
                // from it.
                pagination = data.data.pagination;

                if (isLoadMore) {
                    // Load-more appends the new page to the existing list; a refresh replaces the
                    // list with the page returned.
                    datas.addAll(data.data.voucherInfoDTOList);
                } else {
                    datas = data.data.voucherInfoDTOList;
                }

                // An empty result shows the empty view, but the adapter still receives the list so
                // old rows are replaced.
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 13);
                }

                messageVoucherAdapter.setData(datas);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ptrFrameLayout.refreshComplete();
                isRefresh = false;
                // A failed request shows the empty view even when rows from earlier pages are
                // still in the adapter.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 13);
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * 获取优惠券
     *
     * @param promotionCode 优惠码
     */
    private void getOnlineVoucher(String promotionCode) {

        // Without a network, the claim is dropped and no message is shown.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        HttpLoad.VoucherModule.getOnlineVoucher(context, tag, promotionCode, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase data) {
                ToastUtils.show(context, "领取成功！");
                // After a claim, the list is reloaded from page 0 so every item's state comes back
                // from the server.
                pagination.currentPage = 0;
                getOnlineVoucherList(LoadDialogUtil.createLoadingDialog(context),false);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                ToastUtils.show(context, error);
            }
        });
    }


    /**
     * 兑换线下优惠券
     *
     * @param voucherCode 优惠码
     */
    private void getOfflineVoucher(String voucherCode) {

        // Without a network, nothing is sent and no message is shown.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.VoucherModule.getOfflineVoucher(context, tag, voucherCode, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase data) {
                dialog.dismiss();
                // Redeeming an offline code does not reload the online list here; the toast points
                // the user to their voucher list instead.
                ToastUtils.show(context, "兑换成功，请到我的优惠券列表中查看！");
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }
}
