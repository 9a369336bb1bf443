/*
 * Lists offline vouchers in a pull-to-refresh list, filtered by one of four states picked with a
 * radio group. A radio change stores the state and loads with a fresh loading dialog. A pull
 * reloads the same state with no dialog. getOfflineVoucherData checks the network, asks HttpLoad
 * for the list, and on each outcome ends the refresh and either fills the adapter or shows the
 * shared empty view, which is kept in emptyView so it is reused rather than stacked.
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
import com.lorvodor.hxyxtoto.adapter.OfflineVoucherAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.OfflineVoucher;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.OfflineVoucherHybris;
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

public class OfflineVoucherListFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,PtrHandler {

    /*
    线下优惠券类型
     */
    public static final int OFFLINE_VOUCHER_VALID = 0;
    public static final int OFFLINE_VOUCHER_USED = 1;
    public static final int OFFLINE_VOUCHER_EXPIRED = 2;
    public static final int OFFLINE_VOUCHER_INVALID = 3;

    private RadioGroup rgOnlineVoucher;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rvVoucherList;
    private List<OfflineVoucher> datas;
    private OfflineVoucherAdapter adapter;

    /**
     * State of the tab on screen, one of the constants above (0 valid, 1 used, 2 expired, 3
     * invalid), sent with every request; kept so a pull reloads that tab.
     */
    private int offlineVoucherState = OFFLINE_VOUCHER_VALID;
    /**
     * Null until the empty view is first shown; after that it holds that view so later calls reuse
     * it and removeEmptyView can take it down.
     */
    private View emptyView;

    public OfflineVoucherListFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_voucher_list,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rgOnlineVoucher = ((RadioGroup) view.findViewById(R.id.rg_voucher));
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        rvVoucherList = ((RecyclerView) view.findViewById(R.id.rv_voucher_list));
        rgOnlineVoucher.setOnCheckedChangeListener(this);
        refreshLayout.setPtrHandler(this);
        rvVoucherList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        // datas is still null here; the adapter gets a list later through setDatas once a response
        // arrives.
        adapter = new OfflineVoucherAdapter(context,datas,null);
        rvVoucherList.setAdapter(adapter);

        // Checked after the listener is set, so when this changes the selection onCheckedChanged
        // runs and makes the first request, for valid vouchers.
        rgOnlineVoucher.check(R.id.rb_offline_voucher_valid);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching none of the four buttons keeps the previous state but still reloads it.
        if(checkedId == R.id.rb_offline_voucher_valid) {
            offlineVoucherState = OFFLINE_VOUCHER_VALID;
        }else if(checkedId == R.id.rb_offline_voucher_used) {
            offlineVoucherState = OFFLINE_VOUCHER_USED;
        }else if(checkedId == R.id.rb_offline_voucher_expired) {
            offlineVoucherState = OFFLINE_VOUCHER_EXPIRED;
        }else if(checkedId == R.id.rb_offline_voucher_invalid) {
            offlineVoucherState = OFFLINE_VOUCHER_INVALID;
        }
        Dialog loadingDialog = LoadDialogUtil.createLoadingDialog(context);
        getOfflineVoucherData(loadingDialog,offlineVoucherState);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Passes no dialog because the pull header already shows progress; the request uses the
        // tab that is currently selected.
        getOfflineVoucherData(null,offlineVoucherState);
    }

    /**
     * 获取线下优惠券数据
     * @param loadingDialog
     * @param state
     */
    private void getOfflineVoucherData(final Dialog loadingDialog, int state) {
        // With no network the empty view is shown, any running refresh is ended, and no request is
        // made, so a dialog passed in is never shown.
        if(!Utils.isNetworkConnected(context)) {
            emptyView = EmptyViewUtils.setEmptyView(refreshLayout,emptyView,EmptyViewUtils.TYPE_VOUCHER_EMPTY);
            refreshLayout.refreshComplete();
            return;
        }
        EmptyViewUtils.removeEmptyView(refreshLayout,emptyView);
        if(loadingDialog != null) {
            loadingDialog.show();
        }
        HttpLoad.VoucherModule.getOfflineVouchers(context,tag, state, new ResponseCallback<OfflineVoucherHybris>() {
            @Override
            public void onRequestSuccess(OfflineVoucherHybris response) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.refreshComplete();
                // The response list replaces datas; a null or empty list brings up the empty view,
                // and the adapter gets the list either way.
                datas = response.data.voucherlist;
                if(datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(refreshLayout,emptyView,EmptyViewUtils.TYPE_VOUCHER_EMPTY);
                }
                adapter.setDatas(datas);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.refreshComplete();
                // On failure the adapter is not touched; the empty view is shown and the error
                // appears as a toast.
                emptyView = EmptyViewUtils.setEmptyView(refreshLayout,emptyView,EmptyViewUtils.TYPE_VOUCHER_EMPTY);
                ToastUtils.show(context,errorInfo);
            }
        });
    }
}
