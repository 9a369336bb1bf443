/*
 * Records a prescription drug registration for one product. The product name and code arrive as
 * intent extras, and the customer's name, phone, ID number, quantity and an optional statement are
 * typed in. The plus and minus buttons step a quantity counter; isChanged enables or disables them
 * at the bounds 1 and 9999 and writes the value back into the field. registration checks the
 * required fields in a fixed order and stops at the first failure with a toast. It then submits
 * the form through ProductModule and closes the screen on success.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class ProductPrescriptionActivity extends BaseActivity {

    /**
     * Read from the launching intent and sent to the server unchanged with the registration.
     */
    String productName, productCode;

    private ImageButton btnBack;
    private Button btnComplete;
    private EditText etCustomerName, etCustomerNumber, etCustomerId, etStatement, etQuantity;
    private ImageButton ibMinus, ibAdd;

    /**
     * The counter stepped by the plus and minus buttons; it starts at 1.
     */
    private int quantity = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_prescription);

        initView();
    }

    private void initView() {
        productName = getIntent().getStringExtra("productName");
        productCode = getIntent().getStringExtra("productCode");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        etCustomerName = (EditText) findViewById(R.id.et_customer_name);
        etCustomerNumber = (EditText) findViewById(R.id.et_customer_number);
        etCustomerId = (EditText) findViewById(R.id.et_customer_id);
        etStatement = (EditText) findViewById(R.id.et_statement);
        etQuantity = (EditText) findViewById(R.id.et_quantity);
        ibMinus = (ImageButton) findViewById(R.id.ib_minus);
        ibAdd = (ImageButton) findViewById(R.id.ib_add);

        etQuantity.setText(String.valueOf(quantity));
        // Calling it with 1 disables minus from the start, so the counter cannot be stepped below
        // 1.
        isChanged(quantity);

        btnBack.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        ibMinus.setOnClickListener(this);
        ibAdd.setOnClickListener(this);
    }

    //商品数量加减按钮是否可用
    private void isChanged(int param) {
        if (param <= 1) {
            ibMinus.setEnabled(false);
        } else {
            ibMinus.setEnabled(true);
        }
        if (param >= 9999) {
            ibAdd.setEnabled(false);
        } else {
            ibAdd.setEnabled(true);
        }
        etQuantity.setText(String.valueOf(param));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_complete:
                registration();
                break;
            case R.id.ib_minus:
                // Reached only while minus is enabled, that is while the counter is above 1, so
                // the result is at least 1.
                quantity = quantity - 1;
                isChanged(quantity);
                break;
            case R.id.ib_add:
                quantity = quantity + 1;
                isChanged(quantity);
                break;

        }
    }

    /**
     * Checks run in order: name present, phone present, phone format, ID present, ID format.
     * Format checks are delegated to Utils, and the statement is optional.
     */
    private void registration() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        String customerName = etCustomerName.getEditableText().toString();
        String customerNumber = etCustomerNumber.getEditableText().toString();
        String customerId = etCustomerId.getEditableText().toString();
        // The quantity sent is the field's text as a string, not the int counter.
        String quantity = etQuantity.getEditableText().toString();
        String statement = etStatement.getEditableText().toString();

        if (TextUtils.isEmpty(customerName)) {
            ToastUtils.show(context, "请输入姓名！");
            return;
        }
        if (TextUtils.isEmpty(customerNumber)) {
            ToastUtils.show(context, "请输入手机号！");
            return;
        }
        if (!Utils.isMobileNO(customerNumber)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(customerId)) {
            ToastUtils.show(context, "请输入身份证号！");
            return;
        }
        if (!Utils.isIdentifyCode(customerId)) {
            ToastUtils.show(context, "请输入正确的身份证号！");
            return;
        }

        // The loading dialog appears only after validation passes and is dismissed in both
        // callbacks.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.ProductModule.prescriptionDrugRegistration(context, tag, productCode, productName,
                customerName, customerNumber, customerId, quantity, statement, new ResponseCallback<HybrisBase>() {
                    @Override
                    public void onRequestSuccess(HybrisBase resultData) {
                        dialog.dismiss();
                        ToastUtils.show(context, "登记成功");
                        // A successful registration closes the form after the toast.
                        onBackPressed();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo err) {
                        dialog.dismiss();
                        ToastUtils.show(context, err.message);
                    }
                });

    }
}
