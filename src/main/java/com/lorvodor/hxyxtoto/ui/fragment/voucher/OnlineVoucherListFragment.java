/*
 * Lists online vouchers in a pull-to-refresh list, filtered by one of three states chosen with a
 * radio group. A radio change stores the state and loads with a new loading dialog, while a pull
 * reloads the stored state without one. getOnlineVoucherData checks the network, requests the list
 * through HttpLoad, then ends the refresh and either fills the adapter or shows the empty view
 * held in emptyView.
 */
package com.lorvodor.hxyxtoto.ui.fragment.voucher;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.OnlineVoucherAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.Voucher;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.VoucherHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class OnlineVoucherListFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, PtrHandler {

    /*
    互惠券类型
     */
    public static final int ONLINE_VOUCHER_VALID = 0;
    public static final int ONLINE_VOUCHER_USED = 1;
    public static final int ONLINE_VOUCHER_INVALID = 2;

    private RadioGroup rgOnlineVoucher;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rvVoucherList;
    private List<Voucher> datas;
    private OnlineVoucherAdapter adapter;

    /**
     * Selected state (0 valid, 1 used, 2 invalid), passed as-is to the online voucher request and
     * reused by pull-to-refresh.
     */
    private int onlineVoucherState = ONLINE_VOUCHER_VALID;
    /**
     * Stays null until the empty view first appears, then is passed back so the same view is moved
     * instead of a new one added.
     */
    private View emptyView;

    public OnlineVoucherListFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_voucher_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rgOnlineVoucher = ((RadioGroup) view.findViewById(R.id.rg_voucher));
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        rvVoucherList = ((RecyclerView) view.findViewById(R.id.rv_voucher_list));
        rgOnlineVoucher.setOnCheckedChangeListener(this);
        refreshLayout.setPtrHandler(this);
        rvVoucherList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The list starts null; setDatas supplies it after each successful response.
        adapter = new OnlineVoucherAdapter(context, datas, null);
        rvVoucherList.setAdapter(adapter);

        // Registered listener first, then the check, so a selection change here fires
        // onCheckedChanged and makes the first load.
        rgOnlineVoucher.check(R.id.rb_online_voucher_valid);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // No dialog on a pull, as the refresh header shows progress already.
        getOnlineVoucherData(null, onlineVoucherState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves onlineVoucherState unchanged, and that state is requested again.
        if (checkedId == R.id.rb_online_voucher_valid) {
            onlineVoucherState = ONLINE_VOUCHER_VALID;
        } else if (checkedId == R.id.rb_online_voucher_used) {
            onlineVoucherState = ONLINE_VOUCHER_USED;
        } else if (checkedId == R.id.rb_online_voucher_invalid) {
            onlineVoucherState = ONLINE_VOUCHER_INVALID;
        }
        // Each radio change makes its own dialog, shown before the request and dismissed in either
        // callback.
        Dialog loadingDialog = LoadDialogUtil.createLoadingDialog(context);
        getOnlineVoucherData(loadingDialog, onlineVoucherState);
    }

    /**
     * 获取互惠券数据
     *
     * @param loadingDialog
     * @param state
     */
    private void getOnlineVoucherData(final Dialog loadingDialog, int state) {
        // Without a network the request is skipped: the empty view is shown and the refresh header
        // is released.
        if (!Utils.isNetworkConnected(context)) {
            emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, EmptyViewUtils.TYPE_VOUCHER_EMPTY);
            refreshLayout.refreshComplete();
            return;
        }
        // Hides an empty view from an earlier result before loading; a null emptyView is ignored.
        EmptyViewUtils.removeEmptyView(refreshLayout, emptyView);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        HttpLoad.VoucherModule.getOnlineVouchers(context, tag, state, new ResponseCallback<VoucherHybris>() {
            @Override
            public void onRequestSuccess(VoucherHybris response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.refreshComplete();
                // voucherDTOs replaces the current list; null or empty shows the empty view, and
                // the adapter receives the list in both cases.
                datas = response.data.voucherDTOs;
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, EmptyViewUtils.TYPE_VOUCHER_EMPTY);
                }
                adapter.setDatas(datas);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.refreshComplete();
                // A failed request leaves the adapter's list as it was, shows the empty view and
                // toasts the error.
                emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, EmptyViewUtils.TYPE_VOUCHER_EMPTY);
                ToastUtils.show(context, errorInfo);
            }
        });
    }
}
