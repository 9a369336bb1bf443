/*
 * Lets the user pick a voucher for a cart and returns the choice to the calling screen. The cart
 * code arrives in the starting intent and is echoed back in the result. The result also carries
 * either a voucher chosen from the usable list fetched on start or a code typed into a pop-up.
 * Both paths set RESULT_OK and then leave through onBackPressed.
 */
package com.lorvodor.hxyxtoto.ui.activity.voucher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.OnlineVoucherAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.Voucher;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.VoucherHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.VoucherCodeInputPopupWindow;

import java.util.List;

/**
 * 简介：选择优惠券页面
 */
public class VoucherSelectorActivity extends BaseActivity implements OnlineVoucherAdapter.VoucherAdapterListener, VoucherCodeInputPopupWindow.VoucherCodeInputListener {

    private ImageButton btnBack;
    private TextView btnVoucherAdd;
    private RecyclerView rvVoucherList;

    /**
     * Read from the starting intent's cart_code extra and returned unchanged in every result.
     */
    private String cartCode;

    private OnlineVoucherAdapter adapter;

    /**
     * Null until the usable-voucher request succeeds; positions passed to voucherSelected index
     * into it.
     */
    private List<Voucher> datas;

    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);

        initView();
    }

    private void initView() {

        cartCode = getIntent().getStringExtra("cart_code");

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnVoucherAdd = (TextView) findViewById(R.id.btn_voucher_add);
        rvVoucherList = (RecyclerView) findViewById(R.id.rv_voucher_list);

        btnBack.setOnClickListener(this);
        btnVoucherAdd.setOnClickListener(this);
        rvVoucherList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new OnlineVoucherAdapter(context, datas, this);
        rvVoucherList.setAdapter(adapter);

        getUsedVoucher();
    }

    // 监听所有点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                onBackPressed();
                break;

            case R.id.btn_voucher_add:// 添加优惠券
                setVoucherCodeInputPop();
                break;
        }
    }

    /**
     * 点击优惠券
     *
     * @param position 点击的位置
     */
    @Override
    public void voucherSelected(int position) {
        // The result carries the cart code, the voucher code and the whole voucher as JSON.
        Voucher voucher = datas.get(position);
        Intent intent = new Intent();
        intent.putExtra("cart_code", cartCode);
        intent.putExtra("voucher_code", voucher.voucherCode);
        intent.putExtra("voucher", Utils.toJsonString(voucher));
        // The result is set before onBackPressed, so the caller receives it when this screen
        // finishes.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * 获取可用优惠券列表
     */
    private void getUsedVoucher() {

        // Without a network, nothing is loaded and no empty view or message is shown, so the list
        // stays empty.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        // Clears an empty view left by a previous load before requesting again.
        EmptyViewUtils.removeEmptyView(rvVoucherList, emptyView);
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.VoucherModule.getUsedVouchers(context, tag, new ResponseCallback<VoucherHybris>() {
            @Override
            public void onRequestSuccess(VoucherHybris data) {
                dialog.dismiss();
                datas = data.data.voucherDTOs;
                // A null or empty list shows the empty view; the adapter is still given the list.
                if (datas == null || datas.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(rvVoucherList, emptyView, 4);
                }
                adapter.setDatas(datas);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                emptyView = EmptyViewUtils.setEmptyView(rvVoucherList, emptyView, 4);
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * 设置优惠券码输入框
     */
    private void setVoucherCodeInputPop() {
        VoucherCodeInputPopupWindow pop = new VoucherCodeInputPopupWindow(context, this);
        pop.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Dims the activity window to 60% while the pop-up is open; the dismiss listener restores
        // full opacity however the pop-up closes.
        Utils.changeWindowAlpha(this, 0.6f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(VoucherSelectorActivity.this, 1f);
            }
        });
    }

    @Override
    public void getVoucherCode(String voucherCode) {
        Intent intent = new Intent();
        intent.putExtra("cart_code", cartCode);
        intent.putExtra("voucher_code", voucherCode);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
