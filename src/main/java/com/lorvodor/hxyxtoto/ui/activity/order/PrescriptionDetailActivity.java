/*
 * Shows one order's prescription: it reads the order code from the intent, fetches the
 * prescription, and on success fills header text fields, a row per medicine and a horizontal image
 * list. The image adapter is created during setup with the list not yet loaded, and the response
 * later hands it the images via setData. updateInfo depends on prescription having been set by
 * that response, and a failed request only shows a toast.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.PrescImgAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PreImage;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PrescrInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PrescrOrderInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PrescrOrderProducts;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 处方查询界面
 */
public class PrescriptionDetailActivity extends BaseActivity {
    private ImageButton btnBack;
    private TextView tvPrecriptionId, tvCustomerName, tvCustomerSex, tvCustomerIdCard, tvDoctorAdvice;
    private RecyclerView rvPrescImg;
    private LinearLayout llPrescriptionList;

    private PrescrOrderInfo prescription;
    private String orderCode;
    private PrescImgAdapter imgAdapter;
    private List<PreImage> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_detail);
        initView();
    }

    private void initView() {
        orderCode = getIntent().getStringExtra("orderCode");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvPrecriptionId = (TextView) findViewById(R.id.tv_precription_id);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerSex = (TextView) findViewById(R.id.tv_customer_sex);
        tvCustomerIdCard = (TextView) findViewById(R.id.tv_customer_id_card);
        llPrescriptionList = (LinearLayout) findViewById(R.id.ll_prescription_list);
        rvPrescImg = (RecyclerView) findViewById(R.id.rv_prescr);
        tvDoctorAdvice = (TextView) findViewById(R.id.tv_doctor_advice);
        btnBack.setOnClickListener(this);

        // Images scroll horizontally in one line.
        rvPrescImg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // imgList has not been fetched yet here; the adapter receives the real list through
        // setData when the response arrives.
        imgAdapter = new PrescImgAdapter(context, imgList);
        rvPrescImg.setAdapter(imgAdapter);

        getPrescription();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Requires prescription to be set; getPrescription's success callback calls this only after
     * assigning it.
     */
    public void updateInfo() {

        tvPrecriptionId.setText(String.format("处方登记编号：%1$s", prescription.prescripNo));
        tvCustomerName.setText(String.format("姓名：%1$s", prescription.name));
        // Sex code 1 is shown as male; any other value is shown as female.
        tvCustomerSex.setText(String.format("性别：%1$s", prescription.sex == 1 ? "男" : "女"));
        tvCustomerIdCard.setText(String.format("身份证号：%1$s", prescription.idCard));
        tvDoctorAdvice.setText(String.format("*医嘱：%1$s", prescription.doctorsAdvice));

        // Rows are cleared first so a repeated call does not duplicate medicine entries.
        llPrescriptionList.removeAllViews();
        for (PrescrOrderProducts product : prescription.prescrOrderProducts) {
            View layoutItem = LayoutInflater.from(context).inflate(R.layout.layout_prescription_item,
                    new LinearLayout(context));
            TextView tvPrescName = (TextView) layoutItem.findViewById(R.id.tv_presc_name);
            TextView tvPrescSize = (TextView) layoutItem.findViewById(R.id.tv_presc_size);
            TextView tvPrescUse = (TextView) layoutItem.findViewById(R.id.tv_presc_use);
            TextView tvPrescUseSize = (TextView) layoutItem.findViewById(R.id.tv_presc_use_size);
            TextView tvUseAmount = (TextView) layoutItem.findViewById(R.id.tv_use_amount);
            TextView tvUseFrequency = (TextView) layoutItem.findViewById(R.id.tv_use_frequency);
            TextView tvUseWay = (TextView) layoutItem.findViewById(R.id.tv_use_way);
            llPrescriptionList.addView(layoutItem);

            tvPrescName.setText(product.medName);
            tvPrescSize.setText(product.spec);
            tvPrescUse.setText(product.directions);
            tvPrescUseSize.setText(product.useUnit);
            // The amount and unit are concatenated without a space, for example an amount of 2 and
            // a unit of 片 display as 2片.
            tvUseAmount.setText(product.useAmount + product.useUnit);
            tvUseFrequency.setText(product.useFrequency);
            tvUseWay.setText(product.useMethod);
        }
    }

    //获取订单处方信息
    private void getPrescription() {
        // Offline, or with no order code in the intent, nothing is requested and the screen keeps
        // its empty layout.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (orderCode == null) {
            return;
        }
        HttpLoad.Presription.getPrescriptionInfo(context, tag, orderCode,
                new ResponseCallback<PrescrInfoHybris>() {
                    @Override
                    public void onRequestSuccess(PrescrInfoHybris prescrInfoHybris) {
                        prescription = prescrInfoHybris.data;
                        imgList = prescription.images;
                        // The adapter gets the fetched images before the text fields are filled.
                        imgAdapter.setData(imgList);
                        updateInfo();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        ToastUtils.show(context, errorInfo);
                    }
                });
    }
}
