/*
 * Collects a pick-up store address, checks it field by field and posts it through
 * HttpLoad.AddressModule.saveStoreAddress. initView binds the fields and routes both buttons to
 * onClick. saveAddress reads all six fields, stops at the first failed check with a toast, and
 * shows a loading dialog until the request ends. Only success sets the result and finishes. A
 * failure keeps the form filled so the user can try again.
 */
package com.lorvodor.hxyxtoto.ui.activity.address;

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

/**
 * 新增便利店自提点：收货人、手机、门店地址和门店电话（区号-号码-分机），保存成功后返回 RESULT_OK。
 */
public class AddAddressStoreActivity extends BaseActivity {

    private ImageButton btnBack;
    private Button btnSave;
    /**
     * etPhone1, etPhone2 and etPhone3 hold the area code, number and extension of the store phone,
     * in that order.
     */
    private EditText etReceiver, etCellphone, etAddress, etPhone1, etPhone2, etPhone3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_store_add);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnSave = (Button) findViewById(R.id.btn_save_address);
        etReceiver = (EditText) findViewById(R.id.receiver);
        etCellphone = (EditText) findViewById(R.id.cellPhone);
        etAddress = (EditText) findViewById(R.id.address);
        etPhone1 = (EditText) findViewById(R.id.et_phone1);
        etPhone2 = (EditText) findViewById(R.id.et_phone2);
        etPhone3 = (EditText) findViewById(R.id.et_phone3);

        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_save_address:
                saveAddress();
                break;
        }
    }

    /**
     * The checks run in screen order, so the toast names the first field to fix. For example, an
     * empty name together with a bad mobile number shows only the name prompt.
     */
    private void saveAddress() {
        String firstName = etReceiver.getText().toString();
        String cellphone = etCellphone.getText().toString();
        String line1 = etAddress.getText().toString();
        String phone1 = etPhone1.getText().toString();
        String phone2 = etPhone2.getText().toString();
        String phone3 = etPhone3.getText().toString();

        if (TextUtils.isEmpty(firstName)) {
            ToastUtils.show(context, "请输入收货人姓名");
            return;
        }
        // The mobile number is the only field checked for format. Name and address only need to be
        // non-empty.
        if (!Utils.isMobileNO(cellphone)) {
            ToastUtils.show(context, "请输入联系人手机号码");
            return;
        }
        if (TextUtils.isEmpty(line1)) {
            ToastUtils.show(context, "请输入门店地址");
            return;
        }
        // The store phone is optional, but an area code needs a number after it.
        if (!TextUtils.isEmpty(phone1) && TextUtils.isEmpty(phone2)) {
            ToastUtils.show(context, "请输入完整的门店电话");
            return;
        }
        // This returns before any dialog is shown, so the form stays as typed.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // Passing tag ties the request to this screen, so BaseActivity.onDestroy can cancel it.
        HttpLoad.AddressModule.saveStoreAddress(context, tag, firstName, cellphone, line1, phone1, phone2, phone3, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase data) {
                dialog.dismiss();
                ToastUtils.show(context, "成功添加自提点！");
                // Lets a caller that used startActivityForResult know that a store was added.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                // The dialog is dismissed on both paths. ToastUtils receives the ErrorInfo itself
                // rather than a string.
                dialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }
}
