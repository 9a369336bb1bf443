/*
 * Loads the tracking data of one sub-order, whose code comes from the "subOrderCode" extra, and
 * fills the header lines and the record list from a single reply. The telephone number from that
 * reply is kept so that tapping the phone line can call it. Before a reply arrives, or when the
 * reply has no number, the tap does nothing. Being offline, a failed request and an empty record
 * list all show the logistics empty view over the list.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.OrderLogisticalAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.logistical.LogisticalContent;
import com.lorvodor.hxyxtoto.model.response.hybris.logistical.LogisticalHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 物流信息：一个子订单的快递公司、单号、状态和跟踪记录。Extra "subOrderCode".
 */
public class OrderLogisticalActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvLogisticsName;
    private TextView tvLogisticsNumber;
    private TextView tvLogisticsStatus;
    private TextView tvLogisticsTel;
    private RecyclerView rvLogistical;
    private OrderLogisticalAdapter adapter;
    private View emptyView;

    private String subOrderCode;
    /**
     * Null until a reply arrives; set from the reply's logisticsTelephone.
     */
    private String telephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistical);
        initView();
    }

    private void initView() {
        subOrderCode = getIntent().getStringExtra("subOrderCode");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvLogisticsName = (TextView) findViewById(R.id.tv_logistics_name);
        tvLogisticsNumber = (TextView) findViewById(R.id.tv_logistics_number);
        tvLogisticsStatus = (TextView) findViewById(R.id.tv_logistics_status);
        tvLogisticsTel = (TextView) findViewById(R.id.tv_logistics_tel);
        rvLogistical = (RecyclerView) findViewById(R.id.rv_logistical);

        btnBack.setOnClickListener(this);
        tvLogisticsTel.setOnClickListener(this);
        rvLogistical.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; the reply's records are set later by loadData.
        adapter = new OrderLogisticalAdapter(context, null);
        rvLogistical.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_logistics_tel:
                // Guards against both null and empty, so no call starts without a number.
                if (!TextUtils.isEmpty(telephone))
                    Utils.callPhone(context, telephone);
                break;
        }
    }

    private void loadData() {
        // When offline it shows the empty view and sends no request; nothing in this class retries
        // later.
        if (!Utils.isNetworkConnected(context)) {
            emptyView = EmptyViewUtils.setEmptyView(rvLogistical, emptyView, EmptyViewUtils.TYPE_ORDER_LOGISTICAL_EMPTY);
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.OrderModule.getOrderLogistical(context, tag, subOrderCode, new ResponseCallback<LogisticalHybris>() {
            @Override
            public void onRequestSuccess(LogisticalHybris result) {
                dialog.dismiss();
                LogisticalContent content = result.data;
                telephone = content.logisticsTelephone;
                // A null name or number shows as an empty value after the label, rather than the
                // word "null" that String.format would print.
                tvLogisticsName.setText(String.format("物流公司：%1$s", content.logisticsName != null ? content.logisticsName : ""));
                tvLogisticsNumber.setText(String.format("运单编号：%1$s", content.logisticsNumber != null ? content.logisticsNumber : ""));
                // The status text comes from getLogisticsStatus rather than a field, so it gets no
                // null fallback here.
                tvLogisticsStatus.setText(String.format("物流状态：%1$s", content.getLogisticsStatus()));
                tvLogisticsTel.setText(String.format("联系电话：%1$s", telephone != null ? telephone : ""));
                adapter.setData(content.logisticsData);
                // The header lines are still filled even when there are no tracking records.
                if (content.logisticsData == null || content.logisticsData.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(rvLogistical, emptyView, EmptyViewUtils.TYPE_ORDER_LOGISTICAL_EMPTY);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                // On failure the header lines keep their layout text and only the list shows the
                // empty view.
                emptyView = EmptyViewUtils.setEmptyView(rvLogistical, emptyView, EmptyViewUtils.TYPE_ORDER_LOGISTICAL_EMPTY);
                ToastUtils.show(context, errorInfo);
            }
        });
    }
}
