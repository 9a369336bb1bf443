/*
 * Collects a product requirement and submits it through ProductModule.productRegistration. The
 * form covers customer phone, user phone, store code, needed amount, deadline, product name,
 * manufacturer, approval number, specification and extra notes. The deadline cannot be typed:
 * tapping its text view opens a system date picker that writes the chosen date into it.
 * registration checks only the customer phone, the deadline and the product name, in that order,
 * and every other field is sent as entered, possibly empty. A success closes the screen, and a
 * failure keeps the form so the input can be corrected.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.Calendar;
import java.util.Locale;

public class RequirementRegistrationActivity extends BaseActivity {

    private ImageButton btnBack;
    private Button btnSaveRequire;
    /**
     * Empty until a date is picked, so registration treats empty text as a missing deadline.
     */
    private TextView tvEndTime;
    private ImageView btnAddPhoto;
    private EditText etCustomerPhone, etUserPhone, etStoreCode, etNeedSum, etProductName, etManufacturer,
            etProductApproval, etProductSpecification, etAnotherAdd;
    private LinearLayout rlImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_registration);

        initView();

    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnSaveRequire = (Button) findViewById(R.id.btn_save_require);
        etCustomerPhone = (EditText) findViewById(R.id.et_customer_phone);
        btnAddPhoto = (ImageView) findViewById(R.id.btn_add_photo);
        etUserPhone = (EditText) findViewById(R.id.et_user_phone);
        etStoreCode = (EditText) findViewById(R.id.et_store_code);
        etNeedSum = (EditText) findViewById(R.id.et_need_sum);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        etProductName = (EditText) findViewById(R.id.et_product_name);
        etManufacturer = (EditText) findViewById(R.id.et_manufacturer);
        etProductApproval = (EditText) findViewById(R.id.et_product_approval);
        etProductSpecification = (EditText) findViewById(R.id.et_product_specification);
        etAnotherAdd = (EditText) findViewById(R.id.et_another_add);
        rlImgList = (LinearLayout) findViewById(R.id.rl_img_list);

        btnBack.setOnClickListener(this);
        btnSaveRequire.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btnAddPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back, save and the deadline text have cases here.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_save_require:
                registration();
                break;
            case R.id.tv_end_time:
                showDateSelectDialog(tvEndTime);
                break;
        }
    }

    /**
     * With no connection it returns without feedback. Validation stops at the first failing check
     * with a toast: phone present, phone format by Utils.isMobileNO, deadline chosen, product name
     * present.
     */
    private void registration() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        String customerPhone = etCustomerPhone.getEditableText().toString();
        String userPhone = etUserPhone.getEditableText().toString();
        String storeCode = etStoreCode.getEditableText().toString();
        String needSum = etNeedSum.getEditableText().toString();
        // Read from a TextView because the value comes from the date picker, in the year-month-day
        // form it writes.
        String endTime = tvEndTime.getText().toString();
        String productName = etProductName.getEditableText().toString();
        String manufacturer = etManufacturer.getEditableText().toString();
        String productApproval = etProductApproval.getEditableText().toString();
        String productSpecification = etProductSpecification.getEditableText().toString();
        String anotherAdd = etAnotherAdd.getEditableText().toString();

        if (TextUtils.isEmpty(customerPhone)) {
            ToastUtils.show(context, "请输入手机号！");
            return;
        }
        if (!Utils.isMobileNO(customerPhone)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.show(context, "请输入需求截止时间");
            return;
        }
        if (TextUtils.isEmpty(productName)) {
            ToastUtils.show(context, "请输入商品名称");
            return;
        }

        // The loading dialog appears only after validation passes and is dismissed in both
        // callbacks.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // User phone, store code, amount, manufacturer, approval, specification and notes pass
        // through unchecked, possibly as empty strings.
        HttpLoad.ProductModule.productRegistration(context, tag, customerPhone, userPhone, storeCode, needSum,
                endTime, productName, manufacturer, productApproval, productSpecification, anotherAdd, new ResponseCallback<HybrisBase>() {
                    @Override
                    public void onRequestSuccess(HybrisBase resultData) {
                        dialog.dismiss();
                        // The success toast shows the message from the server's response state
                        // rather than fixed text.
                        ToastUtils.show(context, resultData.state.msg);
                        onBackPressed();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo err) {
                        dialog.dismiss();
                        ToastUtils.show(context, err.message);
                    }
                });
    }

    // 弹出系统日期选择器选取需求截止日期
    private void showDateSelectDialog(final TextView tv) {
        // The current date from this Calendar sets the picker's initial year, month and day.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added. Parts are joined with dashes
                // and no zero padding, so month index 0 and day 7 appear as 1 and 7.
                tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
